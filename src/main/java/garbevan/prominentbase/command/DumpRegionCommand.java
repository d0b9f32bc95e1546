/*
 * Writes the 32 by 32 chunk region that contains the command source's position into a fresh region
 * file under the directory the server returns, and only sources passing method_9259(4) can run it.
 * execute maps the position to region and chunk coordinates, deletes any old file, then serializes
 * each chunk that is already available to NBT and stores it in the region file.
 * forceLoadBlockEntities runs first on every full world chunk so its block entities are in memory
 * before serialization. An I/O failure is reported to the source instead of being thrown.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2852;
import net.minecraft.class_2861;
import net.minecraft.class_3218;
import net.minecraft.class_4076;
import net.minecraft.class_7157;

/**
 * Command to dump a region file at the player's location to disk.
 * Usage: /prominent:dump_region
 *
 * Saves to: <gamedir>/r.<regionX>.<regionZ>.mca
 */
public class DumpRegionCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("prominent:dump_region")
                .requires(source -> source.method_9259(4))
                .executes(this::execute)
        );
    }

    private int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3218 world = source.method_9225();
        class_2338 pos = class_2338.method_49638(source.method_9222());

        // The arithmetic shift by 9 divides by 512 blocks per region and rounds toward negative
        // infinity, so x = 1000 gives 1 and x = -1 gives -1 rather than 0.
        int regionX = pos.method_10263() >> 9;
        int regionZ = pos.method_10260() >> 9;

        String regionFileName = "r." + regionX + "." + regionZ + ".mca";
        Path baseDir = world.method_8503().method_3831().toPath();
        Path destination = baseDir.resolve(regionFileName);

        int chunksWritten = 0;

        try {
            // Deleting any earlier dump first means the file holds only the chunks from this run.
            Files.deleteIfExists(destination);

            try (class_2861 regionFile = new class_2861(destination, baseDir, false)) {
                for (int dx = 0; dx < 32; dx++) {
                    for (int dz = 0; dz < 32; dz++) {
                        // Shifting left by 5 gives the region's first chunk: region 1 covers
                        // chunks 32 to 63, and region -1 covers -32 to -1.
                        int chunkX = (regionX << 5) + dx;
                        int chunkZ = (regionZ << 5) + dz;

                        // Get chunk with FULL status
                        class_2791 chunk = world.method_14178().method_12121(
                            chunkX, chunkZ, class_2806.field_12803, false
                        );

                        // The lookup passes false, so chunks that are not already available come
                        // back null and are left out of the file rather than being created.
                        if (chunk != null) {
                            // Ensure block entities are added to the world
                            if (chunk instanceof class_2818 worldChunk) {
                                worldChunk.method_12206();
                                forceLoadBlockEntities(worldChunk);
                            }

                            class_1923 chunkPos = new class_1923(chunkX, chunkZ);

                            // Serialize chunk to NBT
                            class_2487 nbt = class_2852.method_12410(world, chunk);

                            // Write to region file
                            try (DataOutputStream out = regionFile.method_21881(chunkPos)) {
                                class_2507.method_10628(nbt, out);
                            }

                            chunksWritten++;
                        }
                    }
                }
            }

            // The message lambda needs an effectively final copy of the counter.
            int finalChunksWritten = chunksWritten;
            source.method_9226(() -> class_2561.method_43470(
                "Dumped " + regionFileName + " (" + finalChunksWritten + " chunks)"
            ), true);
            return 1;

        } catch (IOException e) {
            source.method_9226(() -> class_2561.method_43470("Failed to dump region: " + e.getMessage()), false);
            return 0;
        }
    }

    /**
     * Forces block entities to be materialized in the chunk.
     * Block entities that haven't been "touched" yet may not exist in memory,
     * causing their NBT data to be lost when the chunk is serialized.
     */
    private static void forceLoadBlockEntities(class_2818 chunk) {
        class_1923 chunkPos = chunk.method_12004();
        class_2338.class_2339 mutable = new class_2338.class_2339();

        // Iterates section coordinates from method_32891 up to, but not including, method_31597,
        // and skips any section for which method_38292 is true, which avoids its 4096-position
        // scan.
        for (int sectionY = chunk.method_32891(); sectionY < chunk.method_31597(); sectionY++) {
            class_2826 section = chunk.method_38259(chunk.method_31603(sectionY));
            if (section.method_38292()) continue;

            // Section and chunk coordinates become the block coordinates of the section's minimum
            // corner, so base plus 0 to 15 reaches each block in the section.
            int baseX = class_4076.method_18688(chunkPos.field_9181);
            int baseY = class_4076.method_18688(sectionY);
            int baseZ = class_4076.method_18688(chunkPos.field_9180);

            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        class_2680 state = section.method_12254(x, y, z);
                        if (state.method_26204() instanceof class_2343) {
                            // One mutable position is reused for every match, so no new position
                            // object is allocated per block.
                            mutable.method_10103(baseX + x, baseY + y, baseZ + z);
                            // Request the block entity to materialize
                            chunk.method_12201(mutable, class_2818.class_2819.field_12860);
                        }
                    }
                }
            }
        }
    }
}
