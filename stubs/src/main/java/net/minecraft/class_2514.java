// Stand-in for Minecraft's AbstractNbtNumber: a numeric NBT value readable as any Java number type.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    /** numberValue */
    public abstract Number method_10702();

    /** longValue */
    public long method_10699() { return method_10702().longValue(); }

    /** intValue */
    public int method_10701() { return method_10702().intValue(); }

    /** shortValue */
    public short method_10696() { return method_10702().shortValue(); }

    /** byteValue */
    public byte method_10698() { return method_10702().byteValue(); }

    /** doubleValue */
    public double method_10697() { return method_10702().doubleValue(); }

    /** floatValue */
    public float method_10700() { return method_10702().floatValue(); }

    public class_2514 method_10707() { return this; } // numbers are immutable

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((class_2514) o).method_10702().equals(method_10702());
    }

    @Override
    public int hashCode() { return method_10702().hashCode(); }
}
