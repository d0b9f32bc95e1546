/*
 * Builds the armor sets as static fields. Each field starts from one of three material presets,
 * plate, leather or robe. A preset fixes the protection and durability of every piece through
 * base, and sets toughness, enchantability and extra health. The field then chains its own text
 * color and attribute bonuses. Every field goes through register, which constructs the
 * ProminentArmorSet and stores it in ALL_SETS under its name. Static initializers run in
 * declaration order, so the map's iteration order follows the field order here.
 * registerAllArmorSets has an empty body: calling it only makes sure the class has loaded.
 */
package garbevan.prominentbase.armors;

import garbevan.prominentbase.armors.ProminentArmorSet.ArmorPieceSettings;
import garbevan.prominentbase.armors.ProminentArmorSet.ArmorSettings;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_5134;

/**
 * The 17 primordial armor sets, crafted at the Primordial Forge.
 * Sets are registered (with their items) when this class is first loaded.
 */
public class ProminentArmorSets {
    /** Every set by its name, in registration order. */
    public static final Map<String, ProminentArmorSet> ALL_SETS = new LinkedHashMap<>();

    // Shared attribute UUID prefixes; each piece appends its index (1-4).
    private static final String ATTACK_DAMAGE = "5d1c2f6a-0b3e-4c7d-9a18-3e6f0c2b7a4";
    /**
     * Like ATTACK_DAMAGE above, each prefix's last group is one hex digit short. Appending a piece
     * index from 1 to 4 completes a 36-character UUID string. Because the prefixes differ, two
     * bonuses on the same piece get different strings.
     */
    private static final String ATTACK_SPEED  = "7a2e4b91-6c3d-4f0a-8e27-1b5d9c3f6e8";
    private static final String MOVE_SPEED    = "9c4f1d37-2e8a-4b6c-a05d-6f2e8b1c4d9";
    private static final String ARMOR         = "b3e7a05c-8d2f-4e19-b64a-0c7d3e9f2a5";
    /**
     * Shared by every school bonus: FROST_DK, UNHOLY_DK, FORGE_GUARD and the four mages pass it
     * together with the frost, soul, fire or arcane id.
     */
    private static final String SPELL_SCHOOL  = "2f8b6d14-a93c-4e5f-8d71-5c0a2e7b9f3";
    private static final String SPELL_HEALING = "4e1a9c63-5b7d-4a2e-9f08-8d3c6b1e0a7";
    private static final String SPELL_HASTE   = "6b9d3e28-c14f-4d7a-b52e-2a8f0d6c3e1";
    private static final String SPELL_CRIT    = "8d5f2a71-3e6b-4c9d-a1f4-7e0b5c2d8a6";
    private static final String PROJECTILE    = "a7c3e914-6f2d-4b8e-93a5-4d1f7b0e6c2";

    /**
     * Attribute ids in the spell_power namespace, each paired below with one of the UUID prefixes
     * above.
     */
    private static final class_2960 SPELL_FIRE = new class_2960("spell_power", "fire");
    private static final class_2960 SPELL_FROST = new class_2960("spell_power", "frost");
    private static final class_2960 SPELL_ARCANE = new class_2960("spell_power", "arcane");
    private static final class_2960 SPELL_SOUL = new class_2960("spell_power", "soul");
    private static final class_2960 SPELL_HEAL = new class_2960("spell_power", "healing");
    private static final class_2960 SPELL_HASTE_ID = new class_2960("spell_power", "haste");
    private static final class_2960 SPELL_CRIT_CHANCE = new class_2960("spell_power", "critical_chance");
    /**
     * Used only by ARCHER, together with the PROJECTILE prefix.
     */
    private static final class_2960 PROJECTILE_DAMAGE = new class_2960("projectile_damage", "generic");

    // ------------------ Plate ------------------
    public static final ProminentArmorSet PALADIN = register(plate("paladin")
            .textColor(0xF5C542)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.0)
            .attribute(SPELL_HEALING, SPELL_HEAL, 1.5));

    public static final ProminentArmorSet FROST_DK = register(plate("frost_dk")
            .textColor(0x6EC6FF)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.0)
            .attribute(SPELL_SCHOOL, SPELL_FROST, 1.5));

    /**
     * Chained after plate(), so this baseExtraHealth(6) call comes after the preset's
     * baseExtraHealth(4). JUGGERNAUT follows the same order for toughness, knockback resistance
     * and health.
     */
    public static final ProminentArmorSet BLOOD_DK = register(plate("blood_dk")
            .textColor(0xC21E32)
            .baseExtraHealth(6)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.5));

    public static final ProminentArmorSet UNHOLY_DK = register(plate("unholy_dk")
            .textColor(0x7FBF3F)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.0)
            .attribute(SPELL_SCHOOL, SPELL_SOUL, 1.5));

    /**
     * At 2.0, WARRIOR has the largest flat ATTACK_DAMAGE amount of any set.
     */
    public static final ProminentArmorSet WARRIOR = register(plate("warrior")
            .textColor(0xD9482B)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 2.0)
            .attributePercent(ATTACK_SPEED, class_5134.field_23723, 0.03));

    /**
     * The only plate set without an ATTACK_DAMAGE bonus; its single attribute uses the ARMOR
     * prefix.
     */
    public static final ProminentArmorSet JUGGERNAUT = register(plate("juggernaut")
            .textColor(0x3A6FD8)
            .toughness(5.0F)
            .knockbackResistance(0.2F)
            .baseExtraHealth(6)
            .attribute(ARMOR, class_5134.field_23724, 1.0));

    /**
     * Uses the ARMOR prefix with 0.5, where JUGGERNAUT uses it with 1.0.
     */
    public static final ProminentArmorSet FORGE_GUARD = register(plate("forge_guard")
            .textColor(0xE8702A)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.0)
            .attribute(SPELL_SCHOOL, SPELL_FIRE, 1.0)
            .attribute(ARMOR, class_5134.field_23724, 0.5));

    public static final ProminentArmorSet VALKYRIE = register(plate("valkyrie")
            .textColor(0xE6EEFF)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.5)
            .attributePercent(MOVE_SPEED, class_5134.field_23719, 0.02));

    // ------------------ Leather ------------------
    public static final ProminentArmorSet MONK = register(leather("monk")
            .textColor(0xD8A23A)
            .attributePercent(ATTACK_SPEED, class_5134.field_23723, 0.04)
            .attributePercent(MOVE_SPEED, class_5134.field_23719, 0.03));

    public static final ProminentArmorSet ROGUE = register(leather("rogue")
            .textColor(0x9A9AB0)
            .attribute(ATTACK_DAMAGE, class_5134.field_23721, 1.0)
            .attributePercent(MOVE_SPEED, class_5134.field_23719, 0.04));

    public static final ProminentArmorSet BARD = register(leather("bard")
            .textColor(0xE05AC8)
            .attribute(SPELL_HEALING, SPELL_HEAL, 1.0)
            .attributePercent(SPELL_HASTE, SPELL_HASTE_ID, 0.03)
            .attributePercent(MOVE_SPEED, class_5134.field_23719, 0.02));

    public static final ProminentArmorSet ARCHER = register(leather("archer")
            .textColor(0x6FAF4F)
            .attribute(PROJECTILE, PROJECTILE_DAMAGE, 1.5)
            .attributePercent(MOVE_SPEED, class_5134.field_23719, 0.02));

    // ------------------ Robes ------------------
    public static final ProminentArmorSet PRIEST = register(robe("priest")
            .textColor(0xFFF2A8)
            .attribute(SPELL_HEALING, SPELL_HEAL, 2.0)
            .attributePercent(SPELL_HASTE, SPELL_HASTE_ID, 0.02));

    public static final ProminentArmorSet FROST_MAGE = register(robe("frost_mage")
            .textColor(0x8FE3FF)
            .attribute(SPELL_SCHOOL, SPELL_FROST, 2.0)
            .attributePercent(SPELL_CRIT, SPELL_CRIT_CHANCE, 0.02));

    public static final ProminentArmorSet FIRE_MAGE = register(robe("fire_mage")
            .textColor(0xFF4F2E)
            .attribute(SPELL_SCHOOL, SPELL_FIRE, 2.0)
            .attributePercent(SPELL_CRIT, SPELL_CRIT_CHANCE, 0.02));

    public static final ProminentArmorSet ARCANE_MAGE = register(robe("arcane_mage")
            .textColor(0xC070FF)
            .attribute(SPELL_SCHOOL, SPELL_ARCANE, 2.0)
            .attributePercent(SPELL_HASTE, SPELL_HASTE_ID, 0.02));

    /**
     * -1 has every bit set, unlike the other sets' colors, which all fit in 24 bits as 0xRRGGBB.
     */
    public static final ProminentArmorSet ASTRAL_MAGE = register(robe("astral_mage")
            .textColor(-1)
            .attribute(SPELL_SCHOOL, SPELL_ARCANE, 1.5)
            .attributePercent(SPELL_CRIT, SPELL_CRIT_CHANCE, 0.03)
            .attributePercent(SPELL_HASTE, SPELL_HASTE_ID, 0.02));

    /** Loads this class, which registers every set and its four items. */
    public static void registerAllArmorSets() {
    }

    /** A color cycling through the hues once every {@code periodMs} milliseconds. */
    public static int getRainbowColor(float periodMs) {
        // The current time modulo the period gives a position within the cycle, scaled to a hue
        // from 0 to below 1. With periodMs 2000 and a clock ending in 1500 ms, the hue is 1500 /
        // 2000 = 0.75. The cast drops any fraction of periodMs, so a period below 1 becomes a
        // modulo by zero and throws ArithmeticException.
        float hue = (System.currentTimeMillis() % (long) periodMs) / periodMs;
        // HSBtoRGB returns a packed ARGB int; the mask keeps only the 24 RGB bits. Saturation
        // stays at 0.6 and brightness at 1.0, so only the hue changes.
        return Color.HSBtoRGB(hue, 0.6F, 1.0F) & 0xFFFFFF;
    }

    /**
     * Called once per field during class initialization. A second set with the same name would
     * replace the earlier map value but keep its original position.
     */
    private static ProminentArmorSet register(ArmorSettings settings) {
        ProminentArmorSet set = new ProminentArmorSet(settings);
        ALL_SETS.put(set.name, set);
        return set;
    }

    /**
     * Plate pieces give 4/9/7/4 protection, 24 in total. Plate also has the highest toughness
     * (4.0) and extra health (4), the lowest enchantability (15), and is the only preset that sets
     * knockback resistance.
     */
    private static ArmorSettings plate(String name) {
        return base(name, 4, 9, 7, 4)
                .toughness(4.0F)
                .knockbackResistance(0.1F)
                .enchantability(15)
                .baseExtraHealth(4);
    }

    /**
     * Leather gives 3/8/6/3 protection (20 in total), toughness 3.0, enchantability 18 and 3 extra
     * health.
     */
    private static ArmorSettings leather(String name) {
        return base(name, 3, 8, 6, 3)
                .toughness(3.0F)
                .enchantability(18)
                .baseExtraHealth(3);
    }

    /**
     * Robes give 3/7/5/3 protection (18 in total), the lowest toughness (2.0) and extra health
     * (2), and the highest enchantability (20).
     */
    private static ArmorSettings robe(String name) {
        return base(name, 3, 7, 5, 3)
                .toughness(2.0F)
                .enchantability(20)
                .baseExtraHealth(2);
    }

    /**
     * The arguments are protection values in helmet, chestplate, leggings, boots order. Durability
     * is the same in all three presets: 520, 640, 600 and 440.
     */
    private static ArmorSettings base(String name, int helmet, int chestplate, int leggings, int boots) {
        return ArmorSettings.create(name)
                .helmet(ArmorPieceSettings.create().protection(helmet).durability(520))
                .chestplate(ArmorPieceSettings.create().protection(chestplate).durability(640))
                .leggings(ArmorPieceSettings.create().protection(leggings).durability(600))
                .boots(ArmorPieceSettings.create().protection(boots).durability(440));
    }
}
