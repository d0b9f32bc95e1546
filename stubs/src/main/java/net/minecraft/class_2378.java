// Stand-in for Minecraft's registry.Registry (class_2378): id <-> value lookups, entries, tags and a by-id codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517(); // getKey
    class_2960 method_10221(T value); // getId
    T method_10223(class_2960 id); // get
    Set<class_2960> method_10235(); // getIds
    Set<Map.Entry<class_5321<T>, T>> method_29722(); // getEntrySet
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key); // getEntry
    Stream<class_6880.class_6883<T>> method_40270(); // streamEntries
    Optional<RegistryEntryList.Named<T>> method_40266(class_6862<T> tag); // getEntryList
    <V extends T> V add(class_2960 id, V value);

    default Stream<T> method_10220() { return method_40270().map(class_6880::comp_349); } // stream
    default boolean method_10250(class_2960 id) { return method_10223(id) != null; } // containsId
    default Set<class_5321<T>> method_42021() { return method_40270().map(class_6880.class_6883::method_40237).collect(java.util.stream.Collectors.toSet()); } // getKeys

    default Optional<class_6880.class_6883<T>> method_10240(class_5819 random) { // getRandom
        var entries = method_40270().toList();
        return entries.isEmpty() ? Optional.empty() : Optional.of(entries.get(random.method_43048(entries.size())));
    }

    default class_6880<T> method_47983(T value) { // getEntry
        class_2960 id = method_10221(value);
        return id == null ? class_6880.direct(value) : method_40264(class_5321.method_29179(method_30517(), id)).<class_6880<T>>map(e -> e).orElse(class_6880.direct(value));
    }

    /**
     * Encoding passes along whatever getId returns, without any check. Minecraft's registry codec
     * instead gives an error result when asked to encode a value that is not registered. Decoding
     * an unknown id gives an error result in both.
     */
    default Codec<T> method_39673() { // getCodec
        return class_2960.field_25139.comapFlatMap(id -> {
            T value = method_10223(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + method_30517().method_29177() + ": " + id);
        }, this::method_10221);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) { // register
        return registry.add(id, value);
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) { // register
        return registry.add(key.method_29177(), value);
    }
}
