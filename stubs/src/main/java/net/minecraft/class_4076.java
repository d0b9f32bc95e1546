// Stand-in for Minecraft's util.math.ChunkSectionPos (class_4076): conversions between block and section coordinates.
package net.minecraft;

public class class_4076 {
    public static int method_18675(int blockCoord) { return blockCoord >> 4; } // getSectionCoord
    public static int method_18688(int sectionCoord) { return sectionCoord << 4; } // getBlockCoord
    public static int method_18684(int blockCoord) { return blockCoord & 15; } // getLocalCoord
}
