// Stand-in for Minecraft's entity.effect.StatusEffects (class_1294): the vanilla effects, registered by id.
package net.minecraft;

public class class_1294 {
    /**
     * Only these nineteen effects are registered; the game's others, such as jump_boost, nausea,
     * hunger and instant_health, do not exist here.
     */
    public static final class_1291 field_5904 = register("speed", new class_1291(class_4081.field_18271, 3402751).method_5566(class_5134.field_23719, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, class_1322.class_1323.field_6331)); // SPEED
    public static final class_1291 field_5909 = register("slowness", new class_1291(class_4081.field_18272, 9154528).method_5566(class_5134.field_23719, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, class_1322.class_1323.field_6331)); // SLOWNESS
    public static final class_1291 field_5917 = register("haste", new class_1291(class_4081.field_18271, 14270531).method_5566(class_5134.field_23723, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, class_1322.class_1323.field_6331)); // HASTE
    public static final class_1291 field_5901 = register("mining_fatigue", new class_1291(class_4081.field_18272, 4866583).method_5566(class_5134.field_23723, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, class_1322.class_1323.field_6331)); // MINING_FATIGUE
    public static final class_1291 field_5910 = register("strength", new class_1291(class_4081.field_18271, 16762624).method_5566(class_5134.field_23721, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, class_1322.class_1323.field_6328)); // STRENGTH
    public static final class_1291 field_5924 = register("regeneration", new class_1291(class_4081.field_18271, 13458603)); // REGENERATION
    public static final class_1291 field_5907 = register("resistance", new class_1291(class_4081.field_18271, 10044730)); // RESISTANCE
    public static final class_1291 field_5918 = register("fire_resistance", new class_1291(class_4081.field_18271, 14981690)); // FIRE_RESISTANCE
    public static final class_1291 field_5905 = register("invisibility", new class_1291(class_4081.field_18271, 16185078)); // INVISIBILITY
    public static final class_1291 field_5919 = register("blindness", new class_1291(class_4081.field_18272, 2039587)); // BLINDNESS
    public static final class_1291 field_5925 = register("night_vision", new class_1291(class_4081.field_18271, 12779366)); // NIGHT_VISION
    public static final class_1291 field_5911 = register("weakness", new class_1291(class_4081.field_18272, 4738376).method_5566(class_5134.field_23721, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, class_1322.class_1323.field_6328)); // WEAKNESS
    public static final class_1291 field_5899 = register("poison", new class_1291(class_4081.field_18272, 8889187)); // POISON
    public static final class_1291 field_5920 = register("wither", new class_1291(class_4081.field_18272, 7561558)); // WITHER
    public static final class_1291 field_5914 = register("health_boost", new class_1291(class_4081.field_18271, 16284963).method_5566(class_5134.field_23716, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, class_1322.class_1323.field_6328)); // HEALTH_BOOST
    public static final class_1291 field_5898 = register("absorption", new class_1291(class_4081.field_18271, 2445989)); // ABSORPTION
    public static final class_1291 field_5912 = register("glowing", new class_1291(class_4081.field_18273, 9740385)); // GLOWING
    public static final class_1291 field_5902 = register("levitation", new class_1291(class_4081.field_18272, 13565951)); // LEVITATION
    public static final class_1291 field_5906 = register("slow_falling", new class_1291(class_4081.field_18271, 15978425)); // SLOW_FALLING

    private static class_1291 register(String id, class_1291 effect) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960(id), effect);
    }
}
