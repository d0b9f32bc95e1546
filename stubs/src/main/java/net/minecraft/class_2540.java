// Stand-in for Minecraft's network.PacketByteBuf (class_2540): a growable byte buffer with separate reader and
// writer indices (Netty's ByteBuf method names) and the game's helpers (var ints, strings, ids, NBT, stacks, JSON).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] data;
    private int readerIndex, writerIndex;

    public class_2540() { this(new byte[64], 0); }

    /** A buffer to read {@code bytes} from. */
    public class_2540(byte[] bytes) { this(bytes.clone(), bytes.length); }

    private class_2540(byte[] data, int writerIndex) {
        this.data = data;
        this.writerIndex = writerIndex;
    }

    // region raw access
    public int readerIndex() { return readerIndex; }
    public int writerIndex() { return writerIndex; }
    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return readableBytes() > 0; }
    /**
     * There is no bounds check here; Netty throws IndexOutOfBoundsException for an index below 0
     * or past writerIndex.
     */
    public class_2540 readerIndex(int index) { readerIndex = index; return this; }
    public class_2540 clear() { readerIndex = writerIndex = 0; return this; }
    public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }
    /** A new buffer holding the unread bytes (what the receiving side of a packet would read). */
    public class_2540 copy() { return new class_2540(toByteArray()); }

    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
    private void need(int n) { if (readableBytes() < n) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")"); }

    public class_2540 writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
    public byte readByte() { need(1); return data[readerIndex++]; }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public class_2540 writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public class_2540 writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public class_2540 writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public class_2540 writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public class_2540 writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public class_2540 writeBytes(byte[] bytes) { ensure(bytes.length); System.arraycopy(bytes, 0, data, writerIndex, bytes.length); writerIndex += bytes.length; return this; }
    public class_2540 readBytes(byte[] out) { need(out.length); System.arraycopy(data, readerIndex, out, 0, out.length); readerIndex += out.length; return this; }
    // endregion

    // region game helpers
    public class_2540 method_10804(int v) { // writeVarInt
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }

    public int method_10816() { // readVarInt
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10791(long v) { // writeVarLong
        while ((v & ~0x7FL) != 0) { writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte((int) v);
    }

    public long method_10792() { // readVarLong
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * Writing and reading apply no length limit here; Minecraft rejects strings over 32767
     * characters by default.
     */
    public class_2540 method_10814(String s) { // writeString
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        return writeBytes(bytes);
    }

    public String method_19772() { // readString
        byte[] bytes = new byte[method_10816()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * maxLength is ignored; Minecraft throws when the string exceeds it.
     */
    public String method_10800(int maxLength) { return method_19772(); } // readString(maxLength)
    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); } // writeIdentifier
    public class_2960 method_10810() { return new class_2960(method_19772()); } // readIdentifier
    public class_2540 method_10797(UUID uuid) { writeLong(uuid.getMostSignificantBits()); return writeLong(uuid.getLeastSignificantBits()); } // writeUuid
    public UUID method_10790() { return new UUID(readLong(), readLong()); } // readUuid
    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); } // writeBlockPos
    public class_2338 method_10811() { return class_2338.method_10092(readLong()); } // readBlockPos
    public <E extends Enum<E>> class_2540 method_10817(Enum<E> value) { return method_10804(value.ordinal()); } // writeEnumConstant
    public <E extends Enum<E>> E method_10818(Class<E> type) { return type.getEnumConstants()[method_10816()]; } // readEnumConstant

    public class_2540 method_10794(class_2487 nbt) { // writeNbt
        if (nbt == null) return writeByte(0);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            class_2507.method_10628(nbt, new DataOutputStream(bytes));
            // A marker byte 1 and a var-int length come before the NBT here. Minecraft writes the
            // binary NBT straight into the buffer, so the bytes differ.
            writeByte(1);
            method_10804(bytes.size());
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * There is no size cap here; Minecraft limits the NBT read from a packet to 2 MiB.
     */
    public class_2487 method_10798() { // readNbt
        if (readByte() == 0) return null;
        byte[] bytes = new byte[method_10816()];
        readBytes(bytes);
        try {
            return class_2507.method_10627(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_2540 method_10793(class_1799 stack) { // writeItemStack
        if (stack.method_7960()) return writeBoolean(false);
        writeBoolean(true);
        // The whole stack is sent as its NBT; Minecraft writes the item's raw id, the count and
        // the tag separately.
        return method_10794(stack.method_7953(new class_2487()));
    }

    public class_1799 method_10819() { // readItemStack
        if (!readBoolean()) return class_1799.field_8037;
        return class_1799.method_7915(method_10798());
    }

    /**
     * Only the plain string is sent, so styles and structure are lost; Minecraft writes the text
     * as JSON.
     */
    public class_2540 method_10805(class_2561 text) { return method_10814(text.getString()); } // writeText
    public class_2561 method_10808() { return class_2561.method_43470(method_19772()); } // readText

    /** Writes {@code value} as the JSON text of its codec encoding. */
    public <T> void method_49395(Codec<T> codec, T value) { // encodeAsJson
        JsonElement json = codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(false, e -> { throw new IllegalStateException("Failed to encode: " + e + " " + value); });
        method_10814(json.toString());
    }

    public <T> T method_49394(Codec<T> codec) { // decodeAsJson
        JsonElement json = JsonParser.parseString(method_19772());
        return codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, e -> { throw new IllegalStateException("Failed to decode json: " + e); });
    }
    // endregion
}
