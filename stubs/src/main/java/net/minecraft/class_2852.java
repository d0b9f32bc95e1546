// Stand-in for Minecraft's world.ChunkSerializer (class_2852): writes a chunk as the game's chunk NBT
// (sections with block-state palettes and packed indices, block entities, entities).
package net.minecraft;

import java.util.*;

public class class_2852 {
    public static class_2487 method_12410(class_3218 world, class_2791 chunk) { // serialize
        class_1923 pos = chunk.method_12004();
        class_2487 nbt = new class_2487();
        // DataVersion is always 3465 here, where the game writes its own current data version.
        nbt.method_10569("DataVersion", 3465);
        nbt.method_10569("xPos", pos.field_9181);
        nbt.method_10569("yPos", chunk.method_32891());
        nbt.method_10569("zPos", pos.field_9180);
        nbt.method_10544("LastUpdate", world.method_8510());
        // InhabitedTime is always 0, where the game writes the chunk's stored inhabited time.
        nbt.method_10544("InhabitedTime", 0L);
        nbt.method_10582("Status", "minecraft:" + chunk.method_12009().method_12172());

        class_2499 sections = new class_2499();
        for (int i = 0; i < chunk.method_32890(); i++) {
            class_2826 section = chunk.method_38259(i);
            class_2487 s = new class_2487();
            s.method_10567("Y", (byte) (chunk.method_32891() + i));
            s.method_10566("block_states", blockStates(section));
            class_2487 biomes = new class_2487();
            class_2499 biomePalette = new class_2499();
            // Every section gets a single plains biome entry whatever its biomes are, where the
            // game writes the section's real biome palette.
            biomePalette.add(class_2519.method_23256("minecraft:plains"));
            biomes.method_10566("palette", biomePalette);
            s.method_10566("biomes", biomes);
            sections.add(s);
        }
        nbt.method_10566("sections", sections);

        class_2499 blockEntities = new class_2499();
        for (class_2338 bePos : chunk.method_12021()) {
            class_2586 be = world.method_8321(bePos);
            if (be != null) blockEntities.add(be.method_38242());
        }
        nbt.method_10566("block_entities", blockEntities);

        class_2499 entities = new class_2499();
        for (class_1297 e : world.entities()) {
            if (class_3532.method_15357(e.method_23317()) >> 4 != pos.field_9181 || class_3532.method_15357(e.method_23321()) >> 4 != pos.field_9180) continue;
            class_2487 entityNbt = new class_2487();
            if (e.method_5662(entityNbt)) entities.add(entityNbt);
        }
        nbt.method_10566("entities", entities);
        // Unlike the game's serializer, no heightmaps, block or fluid ticks, structures or light
        // flag are written.
        return nbt;
    }

    /** A section's states as the game stores them: a palette and, if it has more than one entry, packed indices. */
    private static class_2487 blockStates(class_2826 section) {
        List<class_2680> palette = new ArrayList<>();
        Map<class_2680, Integer> ids = new HashMap<>();
        int[] indices = new int[4096];
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
            class_2680 state = section.method_12254(x, y, z);
            Integer id = ids.get(state);
            if (id == null) {
                id = palette.size();
                ids.put(state, id);
                palette.add(state);
            }
            indices[(y << 8) | (z << 4) | x] = id;
        }
        class_2487 out = new class_2487();
        class_2499 paletteNbt = new class_2499();
        for (class_2680 state : palette) {
            class_2487 entry = new class_2487();
            entry.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
            paletteNbt.add(entry);
        }
        out.method_10566("palette", paletteNbt);
        if (palette.size() > 1) {
            int bits = Math.max(4, 32 - Integer.numberOfLeadingZeros(palette.size() - 1));
            int perLong = 64 / bits;
            long[] data = new long[(4096 + perLong - 1) / perLong];
            for (int i = 0; i < 4096; i++) data[i / perLong] |= (long) indices[i] << ((i % perLong) * bits);
            out.method_10564("data", data);
        }
        return out;
    }
}
