// Stand-in for Minecraft's NbtLongArray: an NBT long array (type 12).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * This is a plain element here. Minecraft's NbtLongArray is a list of NbtLong values with element
 * access.
 */
public final class class_2501 implements class_2520 {
    private long[] value;

    public class_2501(long[] value) { this.value = value; }

    /** getLongArray */
    public long[] method_10615() { return value; }

    public int size() { return value.length; }

    public byte method_10711() { return 12; }

    public class_2501 method_10707() { return new class_2501(value.clone()); }

    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (long v : value) out.writeLong(v);
    }

    public boolean equals(Object o) { return o instanceof class_2501 a && Arrays.equals(a.value, value); }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) b.append(i == 0 ? "" : ",").append(value[i]).append("L");
        return b.append(']').toString();
    }
}
