// Stand-in for Minecraft's server.world.ServerChunkManager: hands out chunk views over the world's blocks.
// A chunk counts as loaded when it holds blocks or entities or is within 2 chunks of a player.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class ChunkManager {
    private final class_1937 world;

    public ChunkManager(class_1937 world) { this.world = world; }

    public class_1937 method_16399() { return world; } // getWorld

    public boolean method_12123(int x, int z) { return loadedChunks().contains(class_1923.method_8331(x, z)); } // isChunkLoaded

    /** The chunk at (x, z), or null when it is not loaded and {@code create} is false. */
    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) { // getChunk
        if (!create && !method_12123(x, z)) return null;
        return new class_2818(world, new class_1923(x, z));
    }

    public class_2818 method_12126(int x, int z, boolean create) { return (class_2818) method_12121(x, z, class_2806.field_12803, create); } // getWorldChunk

    public Set<Long> loadedChunks() {
        Set<Long> loaded = new HashSet<>();
        for (class_2338 pos : world.blockStates().keySet()) loaded.add(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
        for (class_1297 e : world.entities()) {
            int cx = class_3532.method_15357(e.method_23317()) >> 4, cz = class_3532.method_15357(e.method_23321()) >> 4;
            int r = e instanceof class_1657 ? 2 : 0;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) loaded.add(class_1923.method_8331(cx + dx, cz + dz));
        }
        return loaded;
    }
}
