/*
 * Exercises loot box use end to end through typed inputs: giving a c_box box, using it to open the
 * lottery screen, rolling or closing, and checking the diamonds and cinders paid and the
 * server-wide OpenedLootboxesComponent record keyed by the box's UUID. A box is used up as soon as
 * its screen opens, but it is recorded as opened only once it has paid out, and that record is
 * what refuses a second stack with the same UUID. A box whose lottery id is unknown still opens a
 * screen, but it pays nothing and stays unrecorded.
 */
package garbevan.prominentbase.missing;

import static garbevan.prominentbase.missing.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.gui.LotteryScreenHandler;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.lottery.OpenedLootboxesComponent;
import garbevan.prominentbase.item.LootBoxItem;
import garbevan.prominentbase.registry.ProminentBaseItems;

import host.Host;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** A loot box (c_box: 2 diamonds and 5 cinders, always) used, its lottery rolled, paid out and the box recorded. */
class LootBoxTest {
    @Test
    void aBoxRollsOncePaysOutAndIsRefusedWhenUsedAgain() {
        class_3222 p = reset();
        var opened = OpenedLootboxesComponent.KEY.get(Host.get().server().method_3845());
        in("/prominent:give_lootbox Player prominent:c_box");
        UUID box = LootBoxItem.getLootboxUuid(p.method_6047());
        // A second stack carrying the same UUID goes into slot 1, so a repeat use of one box can
        // be tried after the first pays.
        p.method_31548().method_5447(1, p.method_6047().method_7972()); // the same box twice

        assertTrue(in("use").contains("Roll"));
        assertInstanceOf(LotteryScreenHandler.class, p.field_7512);
        assertTrue(p.method_6047().method_7960(), "the box is used up when its screen opens");
        // Opening the screen alone does not record the box; only the payout from the roll does.
        assertFalse(opened.isOpened(box));

        assertTrue(in("press Roll").contains("You won:"));
        assertEquals(2, count(class_1802.DIAMOND));
        assertEquals(5, CindersHelper.getCinders(p));
        assertTrue(opened.isOpened(box));

        // select 1 moves to the duplicate stack, so the next use acts on the same UUID again.
        in("close", "select 1");
        // The repeat is refused with a single action-bar line, no screen opens, and the earlier
        // payout stays exactly the same.
        assertEquals(List.of("[action bar] This loot box has already been opened"), lines("use"));
        assertSame(p.field_7498, p.field_7512);
        assertEquals(2, count(class_1802.DIAMOND));
        assertEquals(5, CindersHelper.getCinders(p));
    }

    @Test
    void aBoxClosedBeforeItsRollStillPaysOut() {
        class_3222 p = reset();
        in("/prominent:give_lootbox Player prominent:c_box");
        UUID box = LootBoxItem.getLootboxUuid(p.method_6047());

        // Only the last printed line is checked: closing before Roll must still pay the full fixed
        // reward and record the box.
        assertEquals("[screen closed]", in("use", "close").lines().reduce((a, b) -> b).orElseThrow());
        assertEquals(0, count(ProminentBaseItems.LOOT_BOX));
        assertEquals(2, count(class_1802.DIAMOND));
        assertEquals(5, CindersHelper.getCinders(p));
        assertTrue(OpenedLootboxesComponent.KEY.get(Host.get().server().method_3845()).isOpened(box));
    }

    @Test
    void aBoxForAnUnknownLotteryOpensAnEmptyScreenAndPaysNothing() {
        class_3222 p = reset();
        UUID box = UUID.randomUUID();
        p.method_31548().method_5447(0, LootBoxItem.getLootBoxWithLotteryId(new class_2960("example:gone"), box));

        // An unknown lottery still renders a Common screen with a Roll button, followed by a 0
        // line.
        assertEquals("[screen: LotteryScreen]\n  Common\n  [1] Roll\n  0", in("use"));
        assertEquals("[screen closed]", in("press Roll", "close"));
        // Every inventory slot is empty, because the box was used up and Roll gave nothing.
        assertTrue(p.method_31548().field_7547.stream().allMatch(s -> s.method_7960()));
        assertEquals(0, CindersHelper.getCinders(p));
        assertFalse(OpenedLootboxesComponent.KEY.get(Host.get().server().method_3845()).isOpened(box));
    }
}
