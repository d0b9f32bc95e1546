// Stand-in for Minecraft's NbtLong: an NBT long (type 4).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2503 extends class_2514 {
    private final long value;

    private class_2503(long value) { this.value = value; }

    /** of */
    public static class_2503 method_23251(long value) { return new class_2503(value); }

    public byte method_10711() { return 4; }

    public Number method_10702() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeLong(value); }

    public String toString() { return value + "L"; }
}
