/*
 * Defines the forge's fixed sequence of stages, each a translation key, required ingredients and a
 * duration, plus helpers that turn a stage index into display text. An Ingredient matches stacks
 * either by tag or by registry item id, sums matching items across an inventory and picks a stack
 * to show. Stage indexes are positions in STAGES; currentStageName and stageProgressPercent treat
 * a negative index as before the first stage.
 */
package garbevan.prominentbase.data.primordialforge;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * durationMilliseconds is in milliseconds, so each stage in STAGES, at 60000, lasts one minute.
 */
public record PrimordialForgeStage(String descKey, List<Ingredient> items, long durationMilliseconds) {
    /**
     * An ingredient that either matches a specific item (via {@link #item(String, int)})
     * or any item in a given tag (via {@link #tag(String, int)}).
     * Exactly one of {@code itemId} / {@code tag} is non-null.
     */
    public record Ingredient(@Nullable class_2960 itemId, @Nullable class_6862<class_1792> tag, int count) {
        /** Build an {@link Ingredient} that matches a specific item. */
        public static Ingredient item(String id, int count) {
            return new Ingredient(parseId(id), null, count);
        }

        /** Build an {@link Ingredient} that matches any item in the given tag. */
        public static Ingredient tag(String id, int count) {
            return new Ingredient(null, class_6862.method_40092(class_7924.field_41197, parseId(id)), count);
        }

        /** Whether the given stack satisfies this ingredient (used for slot validation). */
        public boolean matches(class_1799 stack) {
            // An empty stack never matches, whatever the ingredient.
            if (stack.method_7960()) return false;
            // The tag wins when set; the two factories set only one of tag and itemId, though the
            // record constructor accepts both.
            if (tag != null) {
                return stack.method_31573(tag);
            }
            // Resolves itemId through the item registry on every call and compares with
            // method_31574; with neither a tag nor an itemId, nothing matches.
            return itemId != null && stack.method_31574(class_7923.field_41178.method_10223(itemId));
        }

        /** Counts items in a player inventory that match this ingredient. */
        public int countIn(class_1661 inventory) {
            int count = 0;
            // Sums counts over every slot, so separate stacks of 10 and 6 matching ingots give 16,
            // enough for the 16 "c:iron_ingots" of stage one.
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (matches(stack)) {
                    count += stack.method_7947();
                }
            }
            return count;
        }

        /** Representative {@link class_1799} for display in the forge UI. */
        public class_1799 displayStack() {
            if (tag != null) {
                // Shows the first entry of the tag, or the stack of class_1802.field_8077 if the
                // tag is unknown or has no entries.
                return class_7923.field_41178.method_40266(tag)
                        .flatMap(set -> set.method_40239().findFirst())
                        .map(entry -> entry.comp_349().method_7854())
                        .orElse(class_1802.field_8077.method_7854());
            }
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            // A lookup yielding class_1802.field_8162 gets the same fallback stack as an empty
            // tag.
            return item == class_1802.field_8162 ? class_1802.field_8077.method_7854() : item.method_7854();
        }

        private static class_2960 parseId(String id) {
            // Only the first colon splits: "c:iron_ingots" gives namespace "c" and path
            // "iron_ingots", while a bare "quicklime" gets the "minecraft" namespace.
            int sep = id.indexOf(':');
            return sep < 0 ? class_2960.method_43902("minecraft", id) : class_2960.method_43902(id.substring(0, sep), id.substring(sep + 1));
        }

        @Override
        @Nullable
        public class_2960 itemId() {
            return itemId;
        }

        @Override
        @Nullable
        public class_6862<class_1792> tag() {
            return tag;
        }
    }

    /**
     * List position is the stage index used by the helpers below, 0 to 2. An item may recur across
     * stages, as massive_deepslate_bricks does with 16, 32 and 32.
     */
    public static final List<PrimordialForgeStage> STAGES = List.of(
            new PrimordialForgeStage("primordial_forge.stage_1.desc", List.of(
                    Ingredient.tag("c:iron_ingots", 16),
                    Ingredient.tag("c:silver_ingots", 12),
                    Ingredient.tag("chipped:iron_bars", 6),
                    Ingredient.item("chipped:massive_deepslate_bricks", 16),
                    Ingredient.tag("soulsweapons:lord_soul", 1),
                    Ingredient.item("soulsweapons:moonstone", 10),
                    Ingredient.item("soulsweapons:soul_ingot", 6),
                    Ingredient.item("minecraft:nether_star", 2),
                    Ingredient.item("enchanted:quicklime", 32)
            ), 60000),
            new PrimordialForgeStage("primordial_forge.stage_2.desc", List.of(
                    Ingredient.tag("chipped:iron_bars", 16),
                    Ingredient.item("betterend:aeternium_forged_plate", 4),
                    Ingredient.item("archon:fire_essence", 7),
                    Ingredient.item("archon:water_essence", 7),
                    Ingredient.item("archon:earth_essence", 7),
                    Ingredient.item("archon:sky_essence", 7),
                    Ingredient.item("archon:end_essence", 7),
                    Ingredient.item("archon:glisteel_block", 4),
                    Ingredient.item("chipped:massive_deepslate_bricks", 32)
            ), 60000),
            new PrimordialForgeStage("primordial_forge.stage_3.desc", List.of(
                    Ingredient.item("chipped:massive_deepslate_bricks", 32),
                    Ingredient.item("eldritch_end:etyr_ingot", 22),
                    Ingredient.item("minecells:cell_infused_steel", 32),
                    Ingredient.item("betterend:thallasium_forged_plate", 16),
                    Ingredient.item("simplyswords:runic_tablet", 8),
                    Ingredient.item("minecraft:lava_bucket", 9),
                    Ingredient.item("bosses_of_mass_destruction:obsidian_heart", 1),
                    Ingredient.item("adventurez:blackstone_golem_heart", 1),
                    Ingredient.item("prominent:primordial_essence_of_corruption", 1),
                    Ingredient.item("prominent:primordial_essence_of_the_holy", 1),
                    Ingredient.item("prominent:primordial_essence_of_the_unholy", 1),
                    Ingredient.item("prominent:primordial_essence_of_the_soul", 1)
            ), 60000)
    );

    public static class_5250 currentStageName(int stage) {
        // A negative index means no stage reached yet; stage 0 maps to
        // "primordial_forge.stage_1.title". Indexes past the list are not clamped: 3 builds a
        // stage_4 key.
        if (stage < 0) {
            return class_2561.method_43471("primordial_forge.exordium");
        }
        return class_2561.method_43471("primordial_forge.stage_" + (stage + 1) + ".title");
    }

    /** Short (badge-friendly) name for the stage. */
    public static class_5250 shortStageName(int stage) {
        // Unlike currentStageName this has no negative case, so -1 builds
        // "primordial_forge.stage_0.short".
        return class_2561.method_43471("primordial_forge.stage_" + (stage + 1) + ".short");
    }

    /** Stage completion percent (0..100), based on number of stages reached out of the total. */
    public static int stageProgressPercent(int stage) {
        // Clamps stages reached to 0..3: -1 gives 0%, 0 gives round(33.33) = 33%, 1 gives 67%, and
        // 2 or higher gives 100%.
        int completed = Math.max(0, Math.min(stage + 1, STAGES.size()));
        return Math.round((float) completed / STAGES.size() * 100f);
    }

    /**
     * The current stage name with a numeric progress percentage, e.g.
     * "Primordial Forge&nbsp;(33%)".
     */
    public static class_5250 currentStageNameWithProgress(int stage) {
        // Appends " (NN%)" styled with class_124.field_1080 to the title; stage 1, for example,
        // gives the stage_2 title followed by " (67%)".
        return currentStageName(stage).method_10852(
                class_2561.method_43470(" (" + stageProgressPercent(stage) + "%)")
                        .method_27694(style -> style.method_10977(class_124.field_1080)));
    }
}
