// Stand-in for Minecraft's util.math.BlockPos (class_2338) and BlockPos.Mutable (class_2339): integer block coordinates.
package net.minecraft;

public class class_2338 implements Comparable<class_2338> {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0); // ORIGIN
    private static final int BITS_XZ = 26, BITS_Y = 12;
    private static final long MASK_XZ = (1L << BITS_XZ) - 1, MASK_Y = (1L << BITS_Y) - 1;

    protected int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; } // getX
    public int method_10264() { return y; } // getY
    public int method_10260() { return z; } // getZ

    public static long method_10064(int x, int y, int z) { // asLong
        return ((long) x & MASK_XZ) << (BITS_XZ + BITS_Y) | ((long) z & MASK_XZ) << BITS_Y | ((long) y & MASK_Y);
    }
    public long method_10063() { return method_10064(x, y, z); } // asLong
    public static int method_10061(long packed) { return (int) (packed << (64 - BITS_XZ - BITS_XZ - BITS_Y) >> (64 - BITS_XZ)); } // unpackLongX
    public static int method_10071(long packed) { return (int) (packed << (64 - BITS_Y) >> (64 - BITS_Y)); } // unpackLongY
    public static int method_10083(long packed) { return (int) (packed << (64 - BITS_XZ - BITS_Y) >> (64 - BITS_XZ)); } // unpackLongZ
    public static class_2338 method_10092(long packed) { return new class_2338(method_10061(packed), method_10071(packed), method_10083(packed)); } // fromLong

    public static class_2338 method_49637(double x, double y, double z) { return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z)); } // ofFloored
    public static class_2338 method_49638(Position p) { return method_49637(p.method_10216(), p.method_10214(), p.method_10215()); } // ofFloored

    public class_2338 method_10069(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(x + dx, y + dy, z + dz); } // add
    public class_2338 method_10081(class_2338 o) { return method_10069(o.x, o.y, o.z); } // add
    public class_2338 method_10059(class_2338 o) { return method_10069(-o.x, -o.y, -o.z); } // subtract
    public class_2338 method_10084() { return method_10086(1); } // up
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); } // up
    public class_2338 method_10074() { return method_10087(1); } // down
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); } // down
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); } // offset
    public class_2338 method_10079(class_2350 d, int n) { return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n); } // offset
    public class_2338 method_10062() { return new class_2338(x, y, z); } // toImmutable
    public class_243 method_46558() { return class_243.method_24953(this); } // toCenterPos
    public double method_10262(class_2338 o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; } // getSquaredDistance
    public boolean method_19771(class_2338 o, double distance) { return method_10262(o) < distance * distance; } // isWithinDistance

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(class_2338 o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class class_2339 extends class_2338 { // Mutable
        public class_2339() { super(0, 0, 0); }
        public class_2339(int x, int y, int z) { super(x, y, z); }

        public class_2338.class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; } // set
        public class_2338.class_2339 method_10101(class_2338 p) { return method_10103(p.x, p.y, p.z); } // set
        @Override public class_2338 method_10062() { return new class_2338(x, y, z); }
        @Override public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    }
}
