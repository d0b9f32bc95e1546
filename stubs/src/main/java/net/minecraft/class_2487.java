// Stand-in for Minecraft's NbtCompound: an NBT compound (type 10), string keys to NBT values, kept in insertion order.
// Getters give 0 / "" / empty values when the key is missing or holds another type, as Minecraft's do.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class class_2487 implements class_2520 {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys are kept in insertion order, so getKeys, write and toString follow put order.
     * Minecraft's compound uses a HashMap, whose order follows the keys' hashes instead.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** CODEC: any map value of any format, carried over as a compound (as in ItemStack's "tag"). */
    public static final Codec<class_2487> field_25128 = new Codec<>() {
        public <T> DataResult<Pair<class_2487, T>> decode(DynamicOps<T> ops, T input) {
            class_2520 nbt = ops.convertTo(class_2509.field_11560, input);
            if (nbt instanceof class_2487 c) return DataResult.success(Pair.of(c, ops.empty()));
            return DataResult.error(() -> "Not a compound tag: " + nbt);
        }

        public <T> DataResult<T> encode(class_2487 input, DynamicOps<T> ops, T prefix) {
            T value = class_2509.field_11560.convertTo(ops, input);
            return prefix.equals(ops.empty()) ? DataResult.success(value)
                    : ops.getMapValues(value).flatMap(s -> ops.mergeToMap(prefix, s.collect(
                            LinkedHashMap::new, (m, p) -> m.put(p.getFirst(), p.getSecond()), Map::putAll)));
        }

        public String toString() { return "NbtCompound"; }
    };

    public class_2487() {}

    public byte method_10711() { return 10; }

    /** getKeys */
    public Set<String> method_10541() { return entries.keySet(); }

    /** getSize */
    public int method_10546() { return entries.size(); }

    /** isEmpty */
    public boolean method_33133() { return entries.isEmpty(); }

    /** put */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return entries.put(key, element);
    }

    /** get */
    public class_2520 method_10580(String key) { return entries.get(key); }

    /** getType: the type id at key, 0 when missing */
    public byte method_10540(String key) {
        class_2520 e = entries.get(key);
        return e == null ? 0 : e.method_10711();
    }

    /** contains */
    public boolean method_10545(String key) { return entries.containsKey(key); }

    /** contains(key, type); type 99 matches any number */
    public boolean method_10573(String key, int type) {
        int actual = method_10540(key);
        if (actual == type) return true;
        return type == 99 && actual >= 1 && actual <= 6;
    }

    /** remove */
    public void method_10551(String key) { entries.remove(key); }

    public void method_10567(String key, byte value) { entries.put(key, class_2481.method_23233(value)); } // putByte
    public void method_10575(String key, short value) { entries.put(key, class_2516.method_23254(value)); } // putShort
    public void method_10569(String key, int value) { entries.put(key, class_2497.method_23247(value)); } // putInt
    public void method_10544(String key, long value) { entries.put(key, class_2503.method_23251(value)); } // putLong
    public void method_10548(String key, float value) { entries.put(key, class_2494.method_23244(value)); } // putFloat
    public void method_10549(String key, double value) { entries.put(key, class_2489.method_23241(value)); } // putDouble
    public void method_10556(String key, boolean value) { entries.put(key, class_2481.method_23234(value)); } // putBoolean
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); } // putString
    public void method_10539(String key, int[] value) { entries.put(key, new class_2495(value)); } // putIntArray
    public void method_10564(String key, long[] value) { entries.put(key, new class_2501(value)); } // putLongArray

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 n ? n : null;
    }

    public byte method_10571(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10698(); } // getByte
    public short method_10568(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10696(); } // getShort
    public int method_10550(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10701(); } // getInt
    public long method_10537(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10699(); } // getLong
    public float method_10583(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10700(); } // getFloat
    public double method_10574(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10697(); } // getDouble
    public boolean method_10577(String key) { return method_10571(key) != 0; } // getBoolean

    /** getString */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    /** getIntArray */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2495 a ? a.method_10588() : new int[0];
    }

    /** getLongArray */
    public long[] method_10565(String key) {
        return entries.get(key) instanceof class_2501 a ? a.method_10615() : new long[0];
    }

    /** getCompound: a new, unattached compound when missing */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList: the list at key if its elements have the given type (or it is empty), else a new empty list */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
        return new class_2499();
    }

    /** putUuid: stored as an int array of four */
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        method_10539(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** containsUuid */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 a && a.size() == 4;
    }

    /** getUuid: throws IllegalArgumentException when the key holds no uuid */
    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof class_2495 a) || a.size() != 4)
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, key " + key);
        int[] v = a.method_10588();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    /** copyFrom: puts (deep copies of) every entry of other into this */
    public class_2487 method_10543(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 mine) mine.method_10543(c);
            else entries.put(e.getKey(), e.getValue().method_10707());
        }
        return this;
    }

    /** copy (deep) */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public class_2487 method_10707() { return method_10553(); }

    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (!first) b.append(',');
            first = false;
            String k = e.getKey();
            b.append(PLAIN_KEY.matcher(k).matches() ? k : class_2520.quote(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
