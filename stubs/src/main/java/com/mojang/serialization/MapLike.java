// Stand-in for DataFixerUpper's MapLike: a read view of a map-shaped value (string keys), as record codecs see it.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class MapLike<T> {
    private final Map<String, T> entries;

    public MapLike(Map<String, T> entries) {
        this.entries = entries;
    }

    public T get(String key) { return entries.get(key); }

    public Map<String, T> asMap() { return entries; }

    public Stream<Pair<String, T>> entries() {
        return entries.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
    }

    public static <T> MapLike<T> of(Map<String, T> entries) { return new MapLike<>(new LinkedHashMap<>(entries)); }

    @Override
    public String toString() { return "MapLike" + entries; }
}
