// Stand-in for Minecraft's NbtIntArray: an NBT int array (type 11).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * This is a plain element here. Minecraft's NbtIntArray is a list of NbtInt values with element
 * access.
 */
public final class class_2495 implements class_2520 {
    private int[] value;

    public class_2495(int[] value) { this.value = value; }

    /** getIntArray */
    public int[] method_10588() { return value; }

    public int size() { return value.length; }

    public byte method_10711() { return 11; }

    public class_2495 method_10707() { return new class_2495(value.clone()); }

    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    public boolean equals(Object o) { return o instanceof class_2495 a && Arrays.equals(a.value, value); }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) b.append(i == 0 ? "" : ",").append(value[i]).append("");
        return b.append(']').toString();
    }
}
