// Stand-in for DataFixerUpper's MapCodec: reads and writes some fields of a map (record fields, dispatch bodies).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /** Reads this codec's fields from the map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** Writes this codec's fields into {@code out} (string keys, in order) and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public Codec<A> codec() { return new MapCodecCodec<>(this); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A decode failure (including a missing field) gives {@code value}. */
    public MapCodec<A> orElse(A value) {
        return orElseGet(() -> value);
    }

    public MapCodec<A> orElseGet(Supplier<? extends A> value) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<A> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(value.get());
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encode(input, ops, out);
            }

            public String toString() { return self + "[orElse]"; }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                    Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s));
            }

            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) {
                return from.apply(input).map(a -> (A) a).flatMap(a -> self.encode(a, ops, out));
            }

            public String toString() { return self + "[xmapped]"; }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }

            public String toString() { return "UnitCodec"; }
        };
    }

    /** Converts string-keyed fields to a map the ops can build. */
    public static <T> Map<T, T> toOpsMap(DynamicOps<T> ops, Map<String, T> fields) {
        Map<T, T> map = new LinkedHashMap<>();
        fields.forEach((k, v) -> map.put(ops.createString(k), v));
        return map;
    }

    /** A codec for a whole map value made of the fields of a MapCodec. */
    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        public MapCodecCodec(MapCodec<A> codec) { this.codec = codec; }

        public MapCodec<A> codec() { return codec; }

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> codec.decode(ops, map)).map(a -> Pair.of(a, input));
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            if (input == null) return DataResult.error(() -> "Cannot encode null with " + codec);
            return codec.encode(input, ops, new LinkedHashMap<>()).flatMap(fields -> ops.mergeToMap(prefix, toOpsMap(ops, fields)));
        }

        @Override
        public String toString() { return codec.toString(); }
    }
}
