// Stand-in for Minecraft's NbtShort: an NBT short (type 2).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2516 extends class_2514 {
    private final short value;

    private class_2516(short value) { this.value = value; }

    /** of */
    public static class_2516 method_23254(short value) { return new class_2516(value); }

    public byte method_10711() { return 2; }

    public Number method_10702() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeShort(value); }

    public String toString() { return value + "s"; }
}
