package garbevan.prominentbase.armors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3545;
import net.minecraft.class_7923;

/**
 * All the per-set forge recipes in one data table, built on first use.
 *
 * Ingredient ID notes:
 *   - Items containing {@code *} are resolved by substituting the per-piece suffix
 *     (helmet/chestplate/leggings/boots or head/chest/legs/feet), so one ingredient list
 *     covers all four pieces of a set.
 *   - IDs without a namespace default to {@code minecraft}.
 *   - Sets without an entry get a 1-cinder recipe with no ingredients.
 */
public class ProminentArmorSetRecipes {
    /** Per-piece suffixes substituted for {@code *} in ingredient IDs. */
    private static final String[] PIECE_ARMOR = { "helmet", "chestplate", "leggings", "boots" };
    private static final String[] PIECE_BODY  = { "head",   "chest",      "legs",     "feet"  };
    // Cinder cost per piece: helmet, chestplate, leggings, boots
    private static final int[] PIECE_CINDERS = { 150, 185, 165, 135 };
    private static volatile Map<ProminentArmorSet, ProminentArmorSetRecipe> recipes;

    public static ProminentArmorSetRecipe getRecipe(ProminentArmorSet set) {
        Map<ProminentArmorSet, ProminentArmorSetRecipe> map = recipes;
        if (map == null) {
            map = build();
            recipes = map;
        }
        return map.getOrDefault(set, new ProminentArmorSetRecipe(1, List.of()));
    }

    private static Map<ProminentArmorSet, ProminentArmorSetRecipe> build() {
        return Map.ofEntries(
        Map.entry(ProminentArmorSets.BLOOD_DK, matching(PIECE_BODY, 
            "soulsweapons:blood_vial", // Blood vial
            "death_knights:crimson_knight_armor_*", // And crimson knight armor
            "soulsweapons:crimson_obsidian", // And crimson obsidian
            "mcda:fabric_bolt_red", // And red fabric bolt
            "betterend:aeternium_ingot" // And aeternium ingot
        )),

        Map.entry(ProminentArmorSets.ROGUE, matching(PIECE_ARMOR,
            "mcda:fabric_bolt_gray", // Gray fabric bolt
            "betterend:aeternium_ingot", // Aeternium ingot
            "mcda:souldancer_robe_*", // And soul-dancer's robe
            "mythicupgrades:ruby_crystal_shard", // Ruby crystal shard
            "minecraft:rabbit_hide" // Rabbit hide
        )),

        Map.entry(ProminentArmorSets.WARRIOR, new ProminentArmorSetRecipe(PIECE_CINDERS[0],
                List.of(one("minecraft:gold_ingot"), one("soulsweapons:chaos_crown"), one("mcda:titans_shroud_helmet"), one("betterend:aeternium_ingot"), one("mythicupgrades:ruby_crystal_shard"), one("eldritch_end:etyr_ingot")),
            PIECE_CINDERS[1], List.of(one("minecraft:gold_ingot"), one("mcda:titans_shroud_chestplate"), one("betterend:aeternium_ingot"), one("mythicupgrades:ruby_crystal_shard"), one("eldritch_end:etyr_ingot")),
            PIECE_CINDERS[2], List.of(one("minecraft:gold_ingot"), one("mcda:titans_shroud_leggings"), one("betterend:aeternium_ingot"), one("mythicupgrades:ruby_crystal_shard"), one("eldritch_end:etyr_ingot")),
            PIECE_CINDERS[3], List.of(one("minecraft:gold_ingot"), one("mcda:titans_shroud_boots"), one("betterend:aeternium_ingot"), one("mythicupgrades:ruby_crystal_shard"), one("eldritch_end:etyr_ingot"))
        )),

        Map.entry(ProminentArmorSets.FROST_MAGE, matching(PIECE_BODY,
            "soulsweapons:lord_soul_white", // White lord soul
            "wizards:netherite_frost_robe_*", // And netherite frost robe
            "betterend:thallasium_forged_plate", // And thallasium plate
            "spellbladenext:runefrost_plate", // And frost rune plate
            "mcda:upgrade_core_frost" // And frost upgrade core
        )),

        Map.entry(ProminentArmorSets.PRIEST, matching(PIECE_BODY,
            "mcda:fabric_bolt_yellow", // Yellow fabric bolt
            "paladins:netherite_prior_robe_*", // And netherite prior robe
            "archon:angelic_star", // Angelic star
            "minecraft:ghast_tear", // Ghast tear
            "soulsweapons:lord_soul_day_stalker" // Day stalker lord soul
        )),

        Map.entry(ProminentArmorSets.MONK, matching(PIECE_BODY,
            "mcda:fabric_bolt_brown", // Brown fabric bolt
            "forcemaster_rpg:aken_*", // And Aken armor
            "soulsweapons:soul_ingot", // Soul ingot
            "soulsweapons:lord_soul_white", // And white lord soul
            "botania:yellow_petal" // Yellow petal
        )),

        Map.entry(ProminentArmorSets.FORGE_GUARD, matching(PIECE_BODY,
            "spellbladenext:runeblaze_plate", // Runeblaze plate
            "spellbladenext:runeblazing_*", // And runeblazing armor
            "soulsweapons:lord_soul_red", // And red lord soul
            "mcda:upgrade_core_ember", // And ember upgrade core
            "adventurez:gilded_netherite_fragment" // And gilded netherite fragment
        )),

        Map.entry(ProminentArmorSets.VALKYRIE, matching(PIECE_ARMOR,
            "mcda:upgrade_core_golden", // Golden upgrade core
            "mcda:heros_armor_*", // And hero's armor
            "archon:sky_essence", // Sky essence
            "mcda:fabric_bolt_white", // White fabric bolt
            "soulsweapons:arkenstone" // Arkenstone
        )),

        Map.entry(ProminentArmorSets.FROST_DK, matching(PIECE_BODY,
            "death_knights:icebound_knight_armor_*", // Icebound knight armor
            "winterly:cryomarble", // Cryo-marble
            "mcda:fabric_bolt_blue", // Blue fabric bolt
            "betterend:aeternium_ingot", // Aeternium ingot
            "mcda:upgrade_core_frost" // Frost upgrade core
        )),

        Map.entry(ProminentArmorSets.UNHOLY_DK, matching(PIECE_BODY,
            "death_knights:blightbringer_armor_*", // Blightbringer armor
            "mcda:fabric_bolt_green", // Green fabric bolt
            "betterend:aeternium_ingot", // Aeternium ingot
            "enchanted:mandrake_root", // Mandrake root
            "enchanted:refined_evil" // Refined evil
        )),

        Map.entry(ProminentArmorSets.FIRE_MAGE, matching(PIECE_BODY,
            "soulsweapons:lord_soul_red", // Red lord soul
            "wizards:netherite_fire_robe_*", // And netherite fire robe
            "betterend:thallasium_forged_plate", // And thallasium plate
            "spellbladenext:runeblaze_plate", // And runeblaze plate
            "mcda:upgrade_core_ember" // And ember upgrade core
        )),

        Map.entry(ProminentArmorSets.ARCANE_MAGE, matching(PIECE_BODY,
            "soulsweapons:lord_soul_purple", // Purple lord soul
            "wizards:netherite_arcane_robe_*", // And netherite arcane robe
            "betterend:thallasium_forged_plate", // And Thallasium plate
            "spellbladenext:runegleam_plate", // Runegleam plate
            "mcda:fabric_bolt_purple" // And purple fabric bolt
        )),

        Map.entry(ProminentArmorSets.ARCHER, matching(PIECE_BODY,
            "soulsweapons:iron_skull", // Iron skull
            "archers:netherite_ranger_armor_*", // Netherite ranger's armor
            "betterend:thallasium_forged_plate", // Thallasium plate
            "mcda:bone_rib_cage", // Bone rib cage
            "mcda:upgrade_core_archer" // Archer upgrade core
        )),

        Map.entry(ProminentArmorSets.BARD, matching(PIECE_BODY,
            "soulsweapons:lord_soul_night_prowler", // Night prowler lord soul
            "bards_rpg:placeholder_*", // Placeholder bard armor
            "mythicmounts:firebird_feather", // Firebird feather
            "mcda:fabric_bolt_magenta", // Magenta fabric bolt
            "mcda:upgrade_core_golden" // Golden upgrade core
        )),

        Map.entry(ProminentArmorSets.PALADIN, matching(PIECE_BODY,
            "mythicmounts:firebird_feather", // Firebird feather
            "wizards:netherite_crusader_armor_*", // Netherite crusader armor
            "betternether:cincinnasite_block", // Cincinnasite block
            "mcda:fabric_bolt_yellow", // Yellow fabric bolt
            "mcda:upgrade_core_golden" // Golden upgrade core
        )),

        Map.entry(ProminentArmorSets.JUGGERNAUT, matching(PIECE_ARMOR,
            "mcda:upgrade_core_metal", // Metal upgrade core
            "mythicupgrades:sapphire_*", // Sapphire armor
            "jewelry:citrine", // Citrine
            "betterend:aeternium_forged_plate", // Aeternium plate
            "adventurez:gilded_netherite_fragment" // Gilded netherite fragment
        )),

        Map.entry(ProminentArmorSets.ASTRAL_MAGE, matching(PIECE_BODY, 
            "aquamirae:abyssal_amethyst", // Abyssal amethyst
            "spellbladenext:magus_*", // Magus armor
            "betterend:thallasium_forged_plate", // Thallasium plate
            "spellbladenext:ashes", // Ashes
            "mcda:upgrade_core_void" // Void upgrade core
        ))
        );
    }

    private static ProminentArmorSetRecipe matching(String[] pieces, String... items) {
        return new ProminentArmorSetRecipe(PIECE_CINDERS[0],
            pieceIngredients(pieces[0], items),
            PIECE_CINDERS[1],
            pieceIngredients(pieces[1], items),
            PIECE_CINDERS[2],
            pieceIngredients(pieces[2], items),
            PIECE_CINDERS[3],
            pieceIngredients(pieces[3], items)
        );
    }

    private static List<class_3545<class_1792, Integer>> pieceIngredients(String piece, String[] items) {
        List<class_3545<class_1792, Integer>> ingredients = new ArrayList<>(items.length);
        for (String id : items)
            ingredients.add(one(id.contains("*") ? id.replace("*", piece) : id));
        return ingredients;
    }

    private static class_3545<class_1792, Integer> one(String id) {
        return new class_3545<>(item(id), 1);
    }

    private static class_1792 item(String id) {
        class_2960 identifier = id.indexOf(':') >= 0
                ? class_2960.method_43902(id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1))
                : class_2960.method_43902("minecraft", id);
        return class_7923.field_41178.method_10223(identifier);
    }

    public record ProminentArmorSetRecipe (
        int cindersHelmet, List<class_3545<class_1792, Integer>> ingredientsHelmet,
        int cindersChestplate, List<class_3545<class_1792, Integer>> ingredientsChestplate,
        int cindersLeggings, List<class_3545<class_1792, Integer>> ingredientsLeggings,
        int cindersBoots, List<class_3545<class_1792, Integer>> ingredientsBoots

    ) {
        public ProminentArmorSetRecipe(int pieceCinders, List<class_3545<class_1792, Integer>> pieceIngredients) {
            this(
                pieceCinders, pieceIngredients, 
                pieceCinders, pieceIngredients,
                pieceCinders, pieceIngredients,
                pieceCinders, pieceIngredients
            );
        }
        public List<class_3545<class_1792, Integer>> ingredients(class_1304 slot) {
            return switch (slot) {
                case field_6169 -> ingredientsHelmet();
                case field_6174 -> ingredientsChestplate();
                case field_6172 -> ingredientsLeggings();
                case field_6166 -> ingredientsBoots();
                default -> List.of();
            };
        }

        public int cinders(class_1304 slot) {
            return switch (slot) {
                case field_6169 -> cindersHelmet();
                case field_6174 -> cindersChestplate();
                case field_6172 -> cindersLeggings();
                case field_6166 -> cindersBoots();
                default -> 0;
            };
        }
    }
}
