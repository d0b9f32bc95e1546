// Stand-in for Minecraft's world.chunk.ChunkSection (class_2826): 16x16x16 block states.
package net.minecraft;

public class class_2826 {
    private final class_2680[] states = new class_2680[4096];
    private int nonEmpty;

    private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

    public class_2680 method_12254(int x, int y, int z) { // getBlockState
        class_2680 s = states[index(x, y, z)];
        return s == null ? class_2246.field_10124.method_9564() : s;
    }

    /**
     * lock is ignored here; the game's section locks its palette container with it.
     */
    public class_2680 method_12256(int x, int y, int z, class_2680 state, boolean lock) { // setBlockState
        int i = index(x, y, z);
        class_2680 old = method_12254(x, y, z);
        if (!old.method_26215()) nonEmpty--;
        if (!state.method_26215()) nonEmpty++;
        states[i] = state.method_26215() ? null : state;
        return old;
    }

    public boolean method_38292() { return nonEmpty == 0; } // isEmpty
}
