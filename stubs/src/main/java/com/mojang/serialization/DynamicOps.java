// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read one serialized format (JSON, NBT).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default Number getNumberValue(T input, Number defaultValue) {
        return getNumberValue(input).result().orElse(defaultValue);
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default T emptyMap() { return createMap(Stream.empty()); }

    default T emptyList() { return createList(Stream.empty()); }

    /** Reads a map-shaped value into a MapLike keyed by string. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).flatMap(stream -> {
            Map<String, T> map = new LinkedHashMap<>();
            List<String> bad = new ArrayList<>();
            stream.forEach(p -> {
                DataResult<String> key = getStringValue(p.getFirst());
                if (key.result().isPresent()) map.put(key.result().get(), p.getSecond());
                else bad.add(String.valueOf(p.getFirst()));
            });
            // In this stub, entries whose keys are not strings are left out and reported as an
            // error, with the string-keyed map as the partial value. DataFixerUpper's getMap keeps
            // keys of any kind in its MapLike.
            if (!bad.isEmpty()) return DataResult.error(() -> "Map keys are not strings: " + bad, new MapLike<>(map));
            return DataResult.success(new MapLike<>(map));
        });
    }

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> {
            T v = m.get(key);
            return v == null ? DataResult.error(() -> "No key " + key + " in " + input) : DataResult.success(v);
        });
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map.equals(empty())) return DataResult.success(createMap(values));
        return getMapValues(map).map(stream -> {
            Map<T, T> merged = new LinkedHashMap<>();
            stream.forEach(p -> merged.put(p.getFirst(), p.getSecond()));
            merged.putAll(values);
            return createMap(merged);
        }).mapError(e -> "Cannot merge fields into a non-map prefix: " + map);
    }

    default DataResult<T> mergeToMap(T map, T key, T value) {
        Map<T, T> one = new LinkedHashMap<>();
        one.put(key, value);
        return mergeToMap(map, one);
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        if (list.equals(empty())) return DataResult.success(createList(values.stream()));
        return getStream(list).map(stream -> createList(Stream.concat(stream, values.stream())))
                .mapError(e -> "Cannot append to a non-list prefix: " + list);
    }

    default DataResult<T> mergeToList(T list, T value) {
        return mergeToList(list, List.of(value));
    }

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix.equals(empty())) return DataResult.success(value);
        return DataResult.error(() -> "Cannot put the primitive " + value + " into the non-empty prefix " + prefix, value);
    }

    default T remove(T input, String key) {
        return getMapValues(input).map(stream -> createMap(stream.filter(p ->
                !getStringValue(p.getFirst()).result().map(key::equals).orElse(false)))).result().orElse(input);
    }

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty())
                .map(e -> convertTo(outOps, e)).collect(Collectors.toList()).stream());
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
                .map(p -> Pair.of(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond())))
                .collect(Collectors.toList()).stream());
    }
}
