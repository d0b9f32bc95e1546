// Stand-in for Minecraft's util.math.ChunkPos (class_1923): a 16x16 chunk column's coordinates.
package net.minecraft;

public class class_1923 {
    public final int field_9181; // x
    public final int field_9180; // z

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    public int method_8326() { return field_9181 << 4; } // getStartX
    public int method_8328() { return field_9180 << 4; } // getStartZ
    public int method_8327() { return (field_9181 << 4) + 15; } // getEndX
    public int method_8329() { return (field_9180 << 4) + 15; } // getEndZ
    public int method_17885() { return field_9181 >> 5; } // getRegionX
    public int method_17886() { return field_9180 >> 5; } // getRegionZ
    public int method_17887() { return field_9181 & 31; } // getRegionRelativeX
    public int method_17888() { return field_9180 & 31; } // getRegionRelativeZ
    public long method_8324() { return method_8331(field_9181, field_9180); } // toLong
    public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; } // toLong

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * The hash is 31*x+z rather than Minecraft's ChunkPos mixing hash, so the values differ from
     * the game's, though equal positions still hash alike.
     */
    @Override public int hashCode() { return 31 * field_9181 + field_9180; }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
