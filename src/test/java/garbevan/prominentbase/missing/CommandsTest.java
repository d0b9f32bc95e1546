/*
 * Types the mod's admin commands as the operator through the Play helpers and checks both the chat
 * lines they print and the state they change. It covers give_lootbox, invalidate_lootboxes, the
 * hourglass command's level, boss, affixes and soulbind subcommands, and hourglass_time. Tests
 * that act on the player start from reset(). The lootbox expiry test edits the server-wide
 * OpenedLootboxesComponent through its NBT form.
 */
package garbevan.prominentbase.missing;

import static garbevan.prominentbase.missing.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.data.lottery.OpenedLootboxesComponent;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.item.LootBoxItem;
import garbevan.prominentbase.mythicchallenge.MythicWeek;
import garbevan.prominentbase.registry.ProminentBaseItems;

import host.Host;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The four commands the first commit registered without their classes, typed by the operator player. */
class CommandsTest {
    @Test
    void giveLootboxGivesEachPlayerABoxOfItsOwnForAKnownLottery() {
        class_3222 p = reset();
        // With the @a selector each player gets a box; here the only player is Player.
        assertEquals(List.of("Gave a prominent:c_box loot box to Player"), lines("/prominent:give_lootbox @a prominent:c_box"));
        in("/prominent:give_lootbox Player prominent:c_box");
        // After two commands the boxes sit in slots 0 and 1 and must carry different UUIDs.
        class_1799 first = p.method_31548().method_5438(0), second = p.method_31548().method_5438(1);
        assertTrue(first.method_31574(ProminentBaseItems.LOOT_BOX));
        assertEquals(new class_2960("prominent", "c_box"), LootBoxItem.getLotteryId(first));
        assertNotEquals(LootBoxItem.getLootboxUuid(first), LootBoxItem.getLootboxUuid(second));

        assertEquals(List.of("Unknown lottery: prominent:nope"), lines("/prominent:give_lootbox Player prominent:nope"));
        // An unknown lottery prints an error and gives nothing, so the count stays at the two
        // earlier boxes.
        assertEquals(2, count(ProminentBaseItems.LOOT_BOX));
    }

    @Test
    void invalidateLootboxesForgetsBoxesOpenedBeforeTheGivenDays() {
        var opened = OpenedLootboxesComponent.KEY.get(Host.get().server().method_3845());
        UUID old = UUID.randomUUID(), recent = UUID.randomUUID();
        class_2487 saved = new class_2487();
        // The component's current entries are written out first, so the two added timestamps are
        // merged with them rather than replacing them.
        opened.writeToNbt(saved);
        // old was opened three days ago and recent one day ago, in epoch milliseconds.
        saved.method_10544(old.toString(), System.currentTimeMillis() - 3 * MythicWeek.DAY_MS);
        saved.method_10544(recent.toString(), System.currentTimeMillis() - MythicWeek.DAY_MS);
        opened.readFromNbt(saved);
        // Only old is older than the two-day cutoff, so one entry should go and the rest should
        // remain.
        int remain = opened.size() - 1;

        assertEquals(List.of("Forgot 1 opened loot boxes older than 2 days; " + remain + " remain"), lines("/prominent:invalidate_lootboxes 2"));
        assertFalse(opened.isOpened(old));
        assertTrue(opened.isOpened(recent));
    }

    @Test
    void hourglassSetsTheHeldHourglassLevelBossAffixesAndOwner() {
        class_3222 p = reset();
        // Without a hourglass in the main hand the command only prints this hint.
        assertEquals(List.of("Hold a Mythic Hourglass in your main hand"), lines("/prominent:hourglass level 7"));
        p.method_31548().method_5447(0, new class_1799(ProminentBaseItems.HOURGLASS));
        class_1799 hourglass = p.method_6047();

        assertEquals(List.of("Set the hourglass level to 7"), lines("/prominent:hourglass level 7"));
        assertEquals(7, HourglassItem.getLevel(hourglass));
        // An entity type that is not a mythic boss is rejected with its id in the message.
        assertEquals(List.of("minecraft:pig is not a mythic boss"), lines("/prominent:hourglass boss minecraft:pig"));
        assertEquals(List.of("Set the hourglass boss to " + class_1299.field_6099.method_5897().getString()), lines("/prominent:hourglass boss minecraft:blaze"));
        assertSame(class_1299.field_6099, HourglassItem.getBossType(hourglass));

        String rolled = in("/prominent:hourglass affixes roll");
        assertFalse(HourglassItem.getAffixes(hourglass).isEmpty());
        // The printed list must name the stored affixes, translated from their name keys and
        // joined with ", ", in the stored order.
        assertEquals("Rolled affixes: " + String.join(", ", HourglassItem.getAffixes(hourglass).stream().map(a -> net.minecraft.class_2561.method_43471(a.nameKey()).getString()).toList()), rolled);
        assertEquals(List.of("Soulbound the hourglass to Player"), lines("/prominent:hourglass soulbind"));
        // Soulbinding stores the owner's UUID under soulboundTo in the stack's NBT.
        assertEquals(p.method_5667(), hourglass.method_7969().method_25926("soulboundTo"));
    }

    @Test
    void hourglassTimeTellsTheWeekAndTimeToResetAndStampsTheHeldHourglass() {
        class_3222 p = reset();
        long now = System.currentTimeMillis(), week = MythicWeek.currentWeek();
        var shown = Pattern.compile("Mythic week (\\d+); the hourglass resets in (\\d+)d (\\d+)h (\\d+)m").matcher(in("/prominent:hourglass_time"));
        assertTrue(shown.matches());
        assertEquals(week, Long.parseLong(shown.group(1)));
        // Days, hours and minutes are converted back to milliseconds for comparison.
        long left = Long.parseLong(shown.group(2)) * MythicWeek.DAY_MS + Long.parseLong(shown.group(3)) * MythicWeek.HOUR_MS + Long.parseLong(shown.group(4)) * MythicWeek.MINUTE_MS;
        long due = MythicWeek.nextResetMillis(now) - now;
        // The printed time drops seconds, so it may fall short of the real remainder by up to a
        // minute; the extra 5 seconds covers the time between reading now and the command's reply.
        assertTrue(left <= due && due - left < MythicWeek.MINUTE_MS + 5_000, left + " vs " + due);

        assertEquals(List.of("Hold a Mythic Hourglass in your main hand"), lines("/prominent:hourglass_time stamp"));
        p.method_31548().method_5447(0, new class_1799(ProminentBaseItems.HOURGLASS));
        assertEquals(List.of("Stamped the hourglass with week " + week), lines("/prominent:hourglass_time stamp"));
        // Stamping writes the current week into the held hourglass under "week".
        assertEquals(week, p.method_6047().method_7969().method_10537("week"));
    }
}
