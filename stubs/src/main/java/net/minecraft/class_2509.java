// Stand-in for Minecraft's NbtOps: DynamicOps over NBT elements, so codecs can read and write NBT.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {}

    public class_2520 empty() { return class_2491.field_21033; }

    public class_2520 createNumeric(Number value) { return class_2489.method_23241(value.doubleValue()); }

    public class_2520 createByte(byte value) { return class_2481.method_23233(value); }

    public class_2520 createShort(short value) { return class_2516.method_23254(value); }

    public class_2520 createInt(int value) { return class_2497.method_23247(value); }

    public class_2520 createLong(long value) { return class_2503.method_23251(value); }

    public class_2520 createFloat(float value) { return class_2494.method_23244(value); }

    public class_2520 createDouble(double value) { return class_2489.method_23241(value); }

    public class_2520 createBoolean(boolean value) { return class_2481.method_23234(value); }

    public class_2520 createString(String value) { return class_2519.method_23256(value); }

    public DataResult<Number> getNumberValue(class_2520 input) {
        if (input instanceof class_2514 n) return DataResult.success(n.method_10702());
        return DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(class_2520 input) {
        if (input instanceof class_2519 s) return DataResult.success(s.method_10714());
        return DataResult.error(() -> "Not a string: " + input);
    }

    public class_2520 createList(Stream<class_2520> values) {
        // This always builds an NBT list. Minecraft's NbtOps instead turns a stream of bytes, ints
        // or longs into a byte, int or long array.
        class_2499 list = new class_2499();
        values.forEach(list::add);
        return list;
    }

    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        if (input instanceof class_2499 l) return DataResult.success(l.stream());
        if (input instanceof class_2495 a) return DataResult.success(Arrays.stream(a.method_10588()).mapToObj(class_2497::method_23247));
        if (input instanceof class_2501 a) return DataResult.success(Arrays.stream(a.method_10615()).mapToObj(class_2503::method_23251));
        if (input instanceof class_2479 a) {
            byte[] b = a.method_10521();
            return DataResult.success(IntStream.range(0, b.length).mapToObj(i -> class_2481.method_23233(b[i])));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 compound = new class_2487();
        entries.forEach(p -> {
            // A key that is not a string throws here; Minecraft's NbtOps uses the key's asString
            // text.
            if (!(p.getFirst() instanceof class_2519 key)) throw new IllegalArgumentException("NBT compound key is not a string: " + p.getFirst());
            compound.method_10566(key.method_10714(), p.getSecond());
        });
        return compound;
    }

    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (input instanceof class_2487 c) {
            return DataResult.success(c.method_10541().stream().map(k -> Pair.of(class_2519.method_23256(k), c.method_10580(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    public class_2520 remove(class_2520 input, String key) {
        if (input instanceof class_2487 c) {
            class_2487 copy = c.method_10553();
            copy.method_10551(key);
            return copy;
        }
        return input;
    }

    public <U> U convertTo(DynamicOps<U> outOps, class_2520 input) {
        if (outOps == this) {
            @SuppressWarnings("unchecked") U same = (U) input;
            return same;
        }
        switch (input.method_10711()) {
            case 0: return outOps.empty();
            case 1: return outOps.createByte(((class_2514) input).method_10698());
            case 2: return outOps.createShort(((class_2514) input).method_10696());
            case 3: return outOps.createInt(((class_2514) input).method_10701());
            case 4: return outOps.createLong(((class_2514) input).method_10699());
            case 5: return outOps.createFloat(((class_2514) input).method_10700());
            case 6: return outOps.createDouble(((class_2514) input).method_10697());
            case 8: return outOps.createString(input.method_10714());
            case 10: return convertMap(outOps, input);
            // Byte, int and long arrays (7, 11, 12) and unknown type ids all go through
            // convertList here. Minecraft's NbtOps uses createByteList, createIntList and
            // createLongList for the arrays and throws on an unknown id.
            default: return convertList(outOps, input);
        }
    }

    public String toString() { return "NBT"; }
}
