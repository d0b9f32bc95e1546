// Stand-in for Minecraft's block.Blocks (class_2246): the vanilla blocks the stand-in knows, registered by id.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().method_9634().method_26250().notSolid()); // AIR
    public static final class_2248 field_10340 = register("stone", class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F)); // STONE
    public static final class_2248 field_10219 = register("grass_block", class_4970.class_2251.method_9637().method_9632(0.6F)); // GRASS_BLOCK
    public static final class_2248 field_10566 = register("dirt", class_4970.class_2251.method_9637().method_9632(0.5F)); // DIRT
    public static final class_2248 field_10445 = register("cobblestone", class_4970.class_2251.method_9637().method_9629(2.0F, 6.0F)); // COBBLESTONE
    public static final class_2248 field_9987 = register("bedrock", class_4970.class_2251.method_9637().method_9629(-1.0F, 3600000.0F)); // BEDROCK
    /**
     * Water and lava are plain blocks here, unlike Minecraft, where they are fluid blocks tied to
     * their fluids.
     */
    public static final class_2248 field_10382 = register("water", class_4970.class_2251.method_9637().method_9634().notSolid()); // WATER
    public static final class_2248 field_10164 = register("lava", class_4970.class_2251.method_9637().method_9634().notSolid().method_9631(state -> 15)); // LAVA
    public static final class_2248 field_10499 = register("barrier", class_4970.class_2251.method_9637().method_9629(-1.0F, 3600000.8F).method_22488()); // BARRIER
    public static final class_2248 field_10161 = register("oak_planks", class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F)); // OAK_PLANKS
    public static final class_2248 field_10085 = register("glass", class_4970.class_2251.method_9637().method_9632(0.3F).method_22488()); // GLASS

    private static class_2248 register(String id, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), new class_2248(settings));
    }
}
