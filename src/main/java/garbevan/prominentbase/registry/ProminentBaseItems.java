/*
 * Registers three single-stack items into the item registry as the class loads, then registerItems
 * builds a creative tab and registers the armor sets. The tab lists the hourglass, the editor, the
 * forge block item, one loot box per lottery entry, all spawn eggs and every armor piece. Lottery
 * entries and armor pieces are read inside the entries callback, so they are looked up when the
 * tab contents are built rather than when the tab is registered.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.item.LootBoxItem;
import garbevan.prominentbase.item.SerkonidEditorItem;

import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

public class ProminentBaseItems {
    /**
     * Each field calls register during class initialization, so loading this class registers the
     * items.
     */
    public static final class_1792 SERKONID_EDITOR = register("serkonid_editor", new SerkonidEditorItem(new FabricItemSettings().maxCount(1)));

    public static final LootBoxItem LOOT_BOX = register("loot_box", new LootBoxItem(new FabricItemSettings().maxCount(1)));

    public static final HourglassItem HOURGLASS = register(
            "hourglass",
            new HourglassItem(new FabricItemSettings().maxCount(1).rarity(class_1814.field_8904))
    );

    public static void registerItems() {
        class_2378.method_10230(class_7923.field_44687, ProminentBase.id("prominent_base_tab"), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.prominent.prominent_base_tab"))
                .method_47320(LOOT_BOX::method_7854)
                .method_47317(((context, entries) -> {
                    entries.method_45421(HOURGLASS);
                    entries.method_45421(SERKONID_EDITOR);

                    entries.method_45421(ProminentBaseBlocks.PRIMORDIAL_FORGE_ITEM);

                    // Lottery entries come from the tab's registry lookup and are ordered by
                    // ascending rarity offset; each becomes a loot box stack tied to that entry's
                    // registry id.
                    context.comp_1253().method_46762(ProminentBaseRegistries.LOTTERY_DATA_KEY)
                            .method_42017()
                            .sorted(Comparator.comparingDouble((it) -> it.comp_349().rarity().getOffset()))
                            .forEach((it) -> entries.method_45420(LootBoxItem.getLootBoxWithLotteryId(it.method_40230().get().method_29177())));

                    entries.method_45423(ProminentBaseEntities.SPAWN_EGGS.values().stream().map(class_1792::method_7854).toList());
                    // Each set contributes four stacks in helmet, chestplate, leggings, boots
                    // order.
                    entries.method_45423(ProminentArmorSets.ALL_SETS.values().stream().flatMap(set -> Stream.of(set.helmet, set.chestplate, set.leggings, set.boots).map(class_1792::method_7854)).toList());
                }))
                .method_47324());

        // Sets are registered after the tab, which still lists them because ALL_SETS is read only
        // inside the entries callback.
        ProminentArmorSets.registerAllArmorSets();
    }

    /**
     * Returning the passed item with its own type lets fields such as LOOT_BOX keep their subclass
     * type.
     */
    public static <T extends class_1792> T register(String name, T item) {
        return class_2378.method_10230(class_7923.field_41178, ProminentBase.id(name), item);
    }
}
