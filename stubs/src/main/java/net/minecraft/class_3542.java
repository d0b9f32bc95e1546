// Stand-in for Minecraft's util.StringIdentifiable (class_3542): enums known by a string id, with a codec over it.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Supplier;

public interface class_3542 {
    String method_15434(); // asString

    static <E extends Enum<E> & class_3542> class_7292<E> method_28140(Supplier<E[]> values) { // createCodec
        return new class_7292<>(values.get());
    }

    /** StringIdentifiable.Codec: decodes an enum constant from its string id. */
    final class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
        private final Codec<E> codec;

        class_7292(E[] values) {
            this.codec = Codec.STRING.comapFlatMap(id -> Arrays.stream(values).filter(v -> v.method_15434().equals(id)).findFirst()
                    .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + id)), class_3542::method_15434);
        }

        @Override public <T> DataResult<com.mojang.datafixers.util.Pair<E, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) { return codec.decode(ops, input); }
        @Override public <T> DataResult<T> encode(E input, com.mojang.serialization.DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
    }
}
