// Stand-in for owo-lib's PacketBufSerializer: the registry of per-type (de)serializers used by
// OwoNetChannel. Messages travel in-process by reference here, so the registry is only kept
// (get() returns what was registered, e.g. for a test that round-trips a value through a buffer).
package io.wispforest.owo.network.serialization;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2540;

public record PacketBufSerializer<T>(BiConsumer<class_2540, T> serializer, Function<class_2540, T> deserializer) {
    private static final Map<Class<?>, PacketBufSerializer<?>> SERIALIZERS = new HashMap<>();

    public static <T> void register(Class<T> clazz, PacketBufSerializer<T> serializer) {
        if (SERIALIZERS.putIfAbsent(clazz, serializer) != null) {
            throw new IllegalStateException("Class '" + clazz.getName() + "' already has a serializer");
        }
    }

    public static <T> void register(Class<T> clazz, BiConsumer<class_2540, T> serializer, Function<class_2540, T> deserializer) {
        register(clazz, new PacketBufSerializer<>(serializer, deserializer));
    }

    @SuppressWarnings("unchecked")
    public static <T> PacketBufSerializer<T> get(Class<T> clazz) {
        return (PacketBufSerializer<T>) SERIALIZERS.get(clazz);
    }

    public void write(class_2540 buf, T value) { serializer.accept(buf, value); }

    public T read(class_2540 buf) { return deserializer.apply(buf); }
}
