// Stand-in for Minecraft's NbtByte: an NBT byte (type 1).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2481 extends class_2514 {
    private final byte value;

    /**
     * The factories create a new instance on each call; Minecraft's return cached ones.
     */
    private class_2481(byte value) { this.value = value; }

    /** of */
    public static class_2481 method_23233(byte value) { return new class_2481(value); }

    /** of(boolean) */
    public static class_2481 method_23234(boolean value) { return new class_2481((byte) (value ? 1 : 0)); }

    public byte method_10711() { return 1; }

    public Number method_10702() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeByte(value); }

    public String toString() { return value + "b"; }
}
