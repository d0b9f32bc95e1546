/*
 * Checks how the mod's items appear to players, using the shared Host's server and client. It
 * covers the creative tab's contents and order, the loot box tooltip, the loot_box_level model
 * predicate, and the hourglass tooltip.
 */
package garbevan.prominentbase.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.mim1q.gimm1q.client.tooltip.TooltipResolverRegistry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.registry.ProminentBaseBlocks;
import garbevan.prominentbase.registry.ProminentBaseItems;

import host.Host;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5272;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The creative tab (job 27), the loot box's tooltip and model predicate (job 24) and the hourglass tooltip (job 23). */
class ItemPresentationTest {
    private static final Host H = Host.get();

    @Test
    void creativeTabListsTheModItemsAndOneLootBoxPerLotteryByRarity() {
        var tab = class_7923.field_44687.method_10223(ProminentBase.id("prominent_base_tab"));
        assertEquals("Prominent Base", tab.getDisplayName().getString());
        List<class_1799> stacks = tab.getDisplayStacks(H.server().method_30611());

        // The first three stacks must be the hourglass, the editor and the forge's item, in that
        // order.
        assertEquals(List.of(ProminentBaseItems.HOURGLASS, ProminentBaseItems.SERKONID_EDITOR, ProminentBaseBlocks.PRIMORDIAL_FORGE_ITEM),
                stacks.subList(0, 3).stream().map(class_1799::method_7909).toList());
        var boxes = stacks.stream().filter(s -> s.method_31574(ProminentBaseItems.LOOT_BOX)).toList();
        // There must be exactly one loot box per key in the lottery registry.
        assertEquals(H.server().method_30611().method_30530(garbevan.prominentbase.registry.ProminentBaseRegistries.LOTTERY_DATA_KEY).method_10235().size(), boxes.size());
        var offsets = boxes.stream().map(b -> LootBoxItem.getLotteryData(b, H.server().method_30002()).rarity().getOffset()).toList();
        // The rarity offsets must already be in ascending order, so boxes are grouped from lower
        // to higher offset.
        assertEquals(offsets.stream().sorted().toList(), offsets);
        // Each set contributes exactly its four pieces; 17 sets give 68 stacks.
        assertEquals(ProminentArmorSets.ALL_SETS.size() * 4, stacks.stream().filter(s -> ProminentArmorSets.ALL_SETS.values().stream()
                .anyMatch(set -> List.of(set.helmet, set.chestplate, set.leggings, set.boots).contains(s.method_7909()))).count());
    }

    @Test
    void lootBoxTooltipListsEntriesWithChancesAndPredicateFollowsRarity() {
        var box = LootBoxItem.getLootBoxWithLotteryId(ProminentBase.id("test_box"));

        var lines = TooltipResolverRegistry.getInstance().resolve(box, H.client().field_1724).stream().map(class_2561::getString).toList();
        // test_box has two entries, so there are two lines: 10 cinders at 75.00% and the other
        // entry at 25.00%.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("10") && lines.get(0).contains("75.00"), lines.get(0));
        assertTrue(lines.get(1).contains("25.00"), lines.get(1));

        var predicate = class_5272.get(ProminentBaseItems.LOOT_BOX, ProminentBase.id("loot_box_level"));
        // For the EPIC test_box the predicate yields 3/5. A box naming an unregistered lottery
        // yields 0.
        assertEquals(3 / 5f, predicate.call(box, H.client().field_1687, null, 0));
        assertEquals(0f, predicate.call(LootBoxItem.getLootBoxWithLotteryId(ProminentBase.id("missing")), H.client().field_1687, null, 0));
    }

    @Test
    void hourglassTooltipShowsLevelBossTimerAndLockedTiers() {
        var stack = new class_1799(ProminentBaseItems.HOURGLASS);
        HourglassItem.setLevel(stack, 3);
        HourglassItem.setBoss(stack, net.minecraft.class_1299.field_6119);
        var tooltip = new java.util.ArrayList<class_2561>();
        stack.method_7909().method_7851(stack, H.server().method_30002(), tooltip, null);
        var lines = tooltip.stream().map(class_2561::getString).toList();

        // Level 3 set above must show as "Mythic IV".
        assertTrue(lines.get(0).endsWith("Mythic IV"), lines.get(0));
        assertTrue(lines.get(2).endsWith("Time limit: 05:00"), lines.get(2));
        // At least one line must name a level at which a locked tier opens.
        assertTrue(lines.stream().anyMatch(l -> l.contains("Unlocks at level")), lines.toString());
    }
}
