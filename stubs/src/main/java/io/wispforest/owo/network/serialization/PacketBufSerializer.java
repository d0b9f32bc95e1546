// Stand-in for owo-lib's PacketBufSerializer: the registry of per-type (de)serializers used by
// OwoNetChannel and screen handler messages and properties. Both sides run in one process, so what
// crosses is the value written and read back (sendAcross): through the type's registered serializer,
// a record without one component by component; values of other types pass as they are.
package io.wispforest.owo.network.serialization;

import java.lang.reflect.RecordComponent;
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

    /** What the receiving side gets for {@code value} of {@code type} (see the file comment). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T sendAcross(Class<?> type, T value) {
        PacketBufSerializer s = SERIALIZERS.get(type);
        if (value == null || s == null && !type.isRecord()) return value;
        if (s != null) {
            class_2540 buf = new class_2540();
            s.write(buf, value);
            return (T) s.read(buf);
        }
        RecordComponent[] parts = type.getRecordComponents();
        Class<?>[] types = new Class<?>[parts.length];
        Object[] args = new Object[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                types[i] = parts[i].getType();
                parts[i].getAccessor().setAccessible(true);
                args[i] = sendAcross(types[i], parts[i].getAccessor().invoke(value));
            }
            var constructor = type.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return (T) constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot send " + type.getName(), e);
        }
    }

    public void write(class_2540 buf, T value) { serializer.accept(buf, value); }

    public T read(class_2540 buf) { return deserializer.apply(buf); }
}
