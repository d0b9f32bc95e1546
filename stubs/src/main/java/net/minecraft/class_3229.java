// Stand-in for Minecraft's world.gen.chunk.FlatChunkGeneratorLayer (class_3229): a layer of one block.
package net.minecraft;

public class class_3229 {
    private final int thickness;
    private final class_2248 block;

    public class_3229(int thickness, class_2248 block) {
        this.thickness = thickness;
        this.block = block;
    }

    public int method_14289() { return thickness; } // getThickness
    public class_2680 method_14286() { return block.method_9564(); } // getBlockState
    @Override public String toString() { return (thickness != 1 ? thickness + "*" : "") + class_7923.field_41175.method_10221(block); }
}
