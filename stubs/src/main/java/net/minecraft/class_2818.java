// Stand-in for Minecraft's world.chunk.WorldChunk (class_2818) and its CreationType (class_2819).
package net.minecraft;

public class class_2818 extends class_2791 {
    public class_2818(class_1937 world, class_1923 pos) { super(world, pos); }

    public class_1937 method_12200() { return world; } // getWorld

    /** The block entity at {@code pos}; with IMMEDIATE one is made if the block should have one. */
    public class_2586 method_12201(class_2338 pos, class_2819 creationType) { // getBlockEntity
        class_2586 be = world.method_8321(pos);
        if (be == null && creationType == class_2819.field_12860) {
            class_2680 state = world.method_8320(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                be = provider.method_10123(pos.method_10062(), state);
                if (be != null) world.method_8438(be);
            }
        }
        return be;
    }

    /** Entities are already in the world; nothing to load. */
    public void method_12206() { } // loadEntities

    public static enum class_2819 { // CreationType
        field_12860, // IMMEDIATE
        field_12857, // QUEUED
        field_12859; // CHECK
    }
}
