// Stand-in for Minecraft's item.Items (class_1802): the vanilla items the mod and its data name.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = register("air"); // AIR
    public static final class_1792 field_8077 = register("barrier"); // BARRIER
    public static final class_1792 DIAMOND = register("diamond");
    public static final class_1792 EMERALD = register("emerald");
    public static final class_1792 GOLD_INGOT = register("gold_ingot");
    public static final class_1792 IRON_INGOT = register("iron_ingot");
    public static final class_1792 BREAD = register("bread");

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), new class_1792(new class_1792.class_1793()));
    }
}
