// Stand-in for Minecraft's util.math.random.Random (class_5819): a seedable random source.
package net.minecraft;

/**
 * Wraps java.util.Random, so using it from several threads never throws, unlike vanilla's checked
 * random source.
 */
public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) { random = new java.util.Random(seed); }

    public static class_5819 method_43047() { return new class_5819(new java.util.Random().nextLong()); } // create
    public static class_5819 method_43049(long seed) { return new class_5819(seed); } // create(seed)

    public class_5819 method_38420() { return new class_5819(random.nextLong()); } // split
    public int method_43048(int bound) { return random.nextInt(bound); } // nextInt
    public void method_43052(long seed) { random.setSeed(seed); } // setSeed
    public int method_43054() { return random.nextInt(); } // nextInt
    public long method_43055() { return random.nextLong(); } // nextLong
    public boolean method_43056() { return random.nextBoolean(); } // nextBoolean
    public float method_43057() { return random.nextFloat(); } // nextFloat
    public double method_43058() { return random.nextDouble(); } // nextDouble
}
