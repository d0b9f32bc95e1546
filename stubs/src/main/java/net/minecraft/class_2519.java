// Stand-in for Minecraft's NbtString: an NBT string (type 8).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = Objects.requireNonNull(value, "Null string not allowed"); }

    /** of */
    public static class_2519 method_23256(String value) { return new class_2519(value); }

    public byte method_10711() { return 8; }

    public class_2519 method_10707() { return this; }

    public String method_10714() { return value; }

    public void method_10713(DataOutput out) throws IOException { out.writeUTF(value); }

    public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return class_2520.quote(value); }
}
