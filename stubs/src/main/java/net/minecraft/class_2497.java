// Stand-in for Minecraft's NbtInt: an NBT int (type 3).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) { this.value = value; }

    /** of */
    public static class_2497 method_23247(int value) { return new class_2497(value); }

    public byte method_10711() { return 3; }

    public Number method_10702() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeInt(value); }

    public String toString() { return value + ""; }
}
