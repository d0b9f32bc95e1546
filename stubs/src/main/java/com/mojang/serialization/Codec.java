// Stand-in for DataFixerUpper's Codec: encodes and decodes values through any DynamicOps (JSON, NBT),
// with the primitive codecs and the combinators the mod uses (fields, lists, either, maps, dispatch, xmap).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The primitive codecs read and write through the matching DynamicOps getters and create methods,
 * and the combinators build anonymous Codec or MapCodec classes that delegate to the codecs they
 * wrap. Map-shaped codecs such as fieldOf, optionalFieldOf and dispatch write into a shared Map
 * and become plain codecs through codec(). dispatch checks for MapCodec.MapCodecCodec to choose
 * between decoding the same map and reading a "value" key.
 */
public interface Codec<A> extends Encoder<A>, Decoder<A> {

    PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        public <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
        public String toString() { return "Bool"; }
    };

    PrimitiveCodec<Byte> BYTE = new PrimitiveCodec<>() {
        public <T> DataResult<Byte> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::byteValue); }
        public <T> T write(DynamicOps<T> ops, Byte value) { return ops.createByte(value); }
        public String toString() { return "Byte"; }
    };

    PrimitiveCodec<Short> SHORT = new PrimitiveCodec<>() {
        public <T> DataResult<Short> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::shortValue); }
        public <T> T write(DynamicOps<T> ops, Short value) { return ops.createShort(value); }
        public String toString() { return "Short"; }
    };

    PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        public <T> T write(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }
        public String toString() { return "Int"; }
    };

    PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
        public <T> T write(DynamicOps<T> ops, Long value) { return ops.createLong(value); }
        public String toString() { return "Long"; }
    };

    PrimitiveCodec<Float> FLOAT = new PrimitiveCodec<>() {
        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
        public <T> T write(DynamicOps<T> ops, Float value) { return ops.createFloat(value); }
        public String toString() { return "Float"; }
    };

    PrimitiveCodec<Double> DOUBLE = new PrimitiveCodec<>() {
        public <T> DataResult<Double> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::doubleValue); }
        public <T> T write(DynamicOps<T> ops, Double value) { return ops.createDouble(value); }
        public String toString() { return "Double"; }
    };

    PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        public <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
        public String toString() { return "String"; }
    };

    // ---- building codecs ----

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encoder.encode(input, ops, prefix); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }
        };
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(t -> {
                        DataResult<A> r = element.parse(ops, t);
                        r.result().ifPresent(values::add);
                        r.error().ifPresent(e -> errors.add(e.message()));
                    });
                    // The leftover half of the pair is ops.empty(), whereas DataFixerUpper puts
                    // the elements that failed to decode there as a list.
                    Pair<List<A>, T> out = Pair.of(List.copyOf(values), ops.empty());
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors), out);
                    return DataResult.success(out);
                });
            }

            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    // Encoding stops at the first failing element with no partial result, whereas
                    // DataFixerUpper's list builder keeps encoding and collects the errors.
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.result().orElseThrow());
                }
                return ops.mergeToList(prefix, out);
            }

            public String toString() { return "ListCodec[" + element + "]"; }
        };
    }

    /** Tries {@code first}; when it fails, tries {@code second}. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (left.isSuccess()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                if (right.isSuccess()) return right;
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().get().message()
                        + "; Second: " + right.error().get().message());
            }

            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }

            public String toString() { return "Either[" + first + " | " + second + "]"; }
        };
    }

    /** A map with any keys: decodes every entry of a map value. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(p -> {
                        DataResult<K> k = keyCodec.parse(ops, p.getFirst());
                        DataResult<V> v = elementCodec.parse(ops, p.getSecond());
                        if (k.isSuccess() && v.isSuccess()) map.put(k.result().orElseThrow(), v.result().orElseThrow());
                        else errors.add(p.getFirst() + ": " + (k.isError() ? k.error().get().message() : v.error().get().message()));
                    });
                    Pair<Map<K, V>, T> out = Pair.of(map, ops.empty());
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors), out);
                    return DataResult.success(out);
                });
            }

            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    // As with lists, the first failing key or value ends encoding with no partial
                    // map, whereas DataFixerUpper's map builder keeps going and gathers the
                    // errors.
                    if (k.isError()) return DataResult.error(() -> k.error().get().message());
                    DataResult<T> v = elementCodec.encodeStart(ops, e.getValue());
                    if (v.isError()) return DataResult.error(() -> v.error().get().message());
                    out.put(k.result().orElseThrow(), v.result().orElseThrow());
                }
                return ops.mergeToMap(prefix, out);
            }

            public String toString() { return "UnboundedMap[" + keyCodec + " -> " + elementCodec + "]"; }
        };
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                // The second codec decodes the whole input again, not the leftover from the first
                // as in DataFixerUpper, and the leftover returned is ops.empty().
                return first.decode(ops, input).flatMap(p1 -> second.decode(ops, input)
                        .map(p2 -> Pair.of(Pair.of(p1.getFirst(), p2.getFirst()), ops.empty())));
            }

            public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return first.encode(input.getFirst(), ops, prefix).flatMap(t -> second.encode(input.getSecond(), ops, t));
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return n -> n.compareTo(min) >= 0 && n.compareTo(max) <= 0
                ? DataResult.success(n) : DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]", n);
    }

    // ---- instance combinators ----

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }

            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode((A) a, ops, prefix));
            }

            public String toString() { return self + "[xmapped]"; }
        };
    }

    /** Decode failures give {@code value} instead. */
    default Codec<A> orElse(A value) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(Pair.of(value, input));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, prefix); }
        };
    }

    /** A required field: missing is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                if (input == null) return DataResult.error(() -> "No value for field " + name);
                return self.encodeStart(ops, input).map(t -> { out.put(name, t); return out; }).mapError(e -> name + ": " + e);
            }

            public String toString() { return "Field[" + name + ": " + self + "]"; }
        };
    }

    /** An optional field: missing (or unreadable) gives Optional.empty(); an empty value is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return DataResult.success(self.parse(ops, value).result());
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                if (input == null || input.isEmpty()) return DataResult.success(out);
                return self.encodeStart(ops, input.get()).map(t -> { out.put(name, t); return out; }).mapError(e -> name + ": " + e);
            }

            public String toString() { return "OptionalField[" + name + ": " + self + "]"; }
        };
    }

    /** An optional field with a default; the default value is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.ofNullable(a));
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /**
     * A codec for values whose concrete codec depends on a type key: reads {@code typeKey} from a map with
     * this codec, then decodes the rest of the same map with the chosen codec (or its "value" key when the
     * chosen codec is not a record codec). Encoding writes the type key first, then the fields.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new MapCodec<E>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T rawKey = input.get(typeKey);
                if (rawKey == null) return DataResult.error(() -> "No key " + typeKey + " in " + input);
                return keyCodec.parse(ops, rawKey).mapError(e -> typeKey + ": " + e).flatMap(key -> {
                    Codec<? extends E> c = codec.apply(key);
                    if (c == null) return DataResult.error(() -> "Unknown " + typeKey + ": " + key);
                    if (c instanceof MapCodec.MapCodecCodec<?> mc) return ((MapCodec<E>) mc.codec()).decode(ops, input);
                    T value = input.get("value");
                    if (value == null) return DataResult.error(() -> "No key value in " + input);
                    return ((Codec<E>) c).parse(ops, value);
                });
            }

            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> out) {
                A key = input == null ? null : type.apply(input);
                if (key == null) return DataResult.error(() -> "No " + typeKey + " for " + input);
                Codec<E> c = (Codec<E>) codec.apply(key);
                if (c == null) return DataResult.error(() -> "No codec for " + typeKey + " " + key);
                DataResult<T> rawKey = keyCodec.encodeStart(ops, key);
                if (rawKey.isError()) return DataResult.error(() -> rawKey.error().get().message());
                out.put(typeKey, rawKey.result().orElseThrow());
                if (c instanceof MapCodec.MapCodecCodec<?> mc) return ((MapCodec<E>) mc.codec()).encode(input, ops, out);
                return c.encodeStart(ops, input).map(t -> { out.put("value", t); return out; });
            }

            public String toString() { return "KeyDispatchCodec[" + keyCodec + "]"; }
        }.codec();
    }
}
