// Stand-in for Minecraft's world.gen.chunk.FlatChunkGeneratorConfig (class_3232): a flat world's layers and biome.
package net.minecraft;

import java.util.*;

public class class_3232 {
    private final Optional<?> structureOverrides;
    private final class_6880<class_1959> biome;
    private final List<class_3229> layers = new ArrayList<>();

    public class_3232(Optional<?> structureOverrides, class_6880<class_1959> biome, List<?> features) {
        this.structureOverrides = structureOverrides;
        this.biome = biome;
    }

    public class_3232 method_46727(List<class_3229> layers, Optional<?> structureOverrides, class_6880<class_1959> biome) { // with
        class_3232 config = new class_3232(structureOverrides, biome, List.of());
        config.layers.addAll(layers);
        return config;
    }

    public List<class_3229> method_14327() { return layers; } // getLayers
    public class_6880<class_1959> method_14326() { return biome; } // getBiome

    /** The layer block at height {@code y} above {@code bottomY}, or air above the layers. */
    public class_2680 stateAt(int bottomY, int y) {
        int top = bottomY;
        for (class_3229 layer : layers) {
            top += layer.method_14289();
            if (y < top) return layer.method_14286();
        }
        return class_2246.field_10124.method_9564();
    }
}
