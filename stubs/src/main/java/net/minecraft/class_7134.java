// Stand-in for Minecraft's world.dimension.DimensionTypes (class_7134): keys of the vanilla dimension types.
package net.minecraft;

public class class_7134 {
    public static final class_5321<class_2874> field_37666 = of("overworld"); // OVERWORLD
    public static final class_5321<class_2874> field_37667 = of("the_nether"); // THE_NETHER
    public static final class_5321<class_2874> field_37668 = of("the_end"); // THE_END
    public static final class_5321<class_2874> field_37669 = of("overworld_caves"); // OVERWORLD_CAVES

    private static class_5321<class_2874> of(String id) {
        return class_5321.method_29179(class_5321.method_29180(new class_2960("dimension_type")), new class_2960(id));
    }
}
