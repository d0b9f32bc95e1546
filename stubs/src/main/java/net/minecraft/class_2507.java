// Stand-in for Minecraft's NbtIo: reads and writes binary NBT (a root compound with an empty name).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class class_2507 {
    private class_2507() {}

    /** write */
    public static void method_10628(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        nbt.method_10713(out);
    }

    /** read */
    public static class_2487 method_10627(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag, got type " + type);
        in.readUTF();
        return (class_2487) readPayload(type, in, 0);
    }

    /** Writes any element: type id, then its payload (no name). */
    public static void writeElement(class_2520 element, DataOutput out) throws IOException {
        out.writeByte(element.method_10711());
        if (element.method_10711() != 0) element.method_10713(out);
    }

    /** Reads what writeElement wrote. */
    public static class_2520 readElement(DataInput in) throws IOException {
        return readPayload(in.readByte(), in, 0);
    }

    /** Reads one payload of the given type id. */
    public static class_2520 readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree is too deep");
        switch (type) {
            case 0: return class_2491.field_21033;
            case 1: return class_2481.method_23233(in.readByte());
            case 2: return class_2516.method_23254(in.readShort());
            case 3: return class_2497.method_23247(in.readInt());
            case 4: return class_2503.method_23251(in.readLong());
            case 5: return class_2494.method_23244(in.readFloat());
            case 6: return class_2489.method_23241(in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new class_2479(a);
            }
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                // When the element type is 0 and the size is above zero, this hands that many
                // empty values to the list. Minecraft's reader instead rejects such a list as
                // missing its type.
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(t, in, depth + 1));
                }
                return compound;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new class_2495(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new class_2501(a);
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
