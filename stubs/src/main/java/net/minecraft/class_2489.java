// Stand-in for Minecraft's NbtDouble: an NBT double (type 6).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2489 extends class_2514 {
    private final double value;

    private class_2489(double value) { this.value = value; }

    /** of */
    public static class_2489 method_23241(double value) { return new class_2489(value); }

    public byte method_10711() { return 6; }

    public Number method_10702() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeDouble(value); }

    public String toString() { return value + "d"; }
}
