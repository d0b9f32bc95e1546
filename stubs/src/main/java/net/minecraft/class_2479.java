// Stand-in for Minecraft's NbtByteArray: an NBT byte array (type 7).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * This is a plain element here. Minecraft's NbtByteArray is a list of NbtByte values with element
 * access.
 */
public final class class_2479 implements class_2520 {
    private byte[] value;

    public class_2479(byte[] value) { this.value = value; }

    /** getByteArray */
    public byte[] method_10521() { return value; }

    public int size() { return value.length; }

    public byte method_10711() { return 7; }

    public class_2479 method_10707() { return new class_2479(value.clone()); }

    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (byte v : value) out.writeByte(v);
    }

    public boolean equals(Object o) { return o instanceof class_2479 a && Arrays.equals(a.value, value); }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) b.append(i == 0 ? "" : ",").append(value[i]).append("B");
        return b.append(']').toString();
    }
}
