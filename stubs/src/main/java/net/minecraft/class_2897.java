// Stand-in for Minecraft's world.gen.chunk.FlatChunkGenerator (class_2897): the stand-in does not generate terrain;
// the generator only carries its config.
package net.minecraft;

public class class_2897 {
    private final class_3232 config;

    public class_2897(class_3232 config) { this.config = config; }

    public class_3232 method_28545() { return config; } // getConfig
}
