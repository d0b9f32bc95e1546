// Stand-in for Minecraft's world.biome.BiomeKeys (class_1972).
package net.minecraft;

public class class_1972 {
    public static final class_5321<class_1959> field_9473 = of("the_void"); // THE_VOID
    public static final class_5321<class_1959> field_9451 = of("plains"); // PLAINS

    private static class_5321<class_1959> of(String id) { return class_5321.method_29179(class_7924.field_41236, new class_2960(id)); }
}
