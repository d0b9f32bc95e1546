package garbevan.prominentbase.data;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.List;

public class CustomCodecs {
    /**
     * A list codec that also accepts a single value in place of the list.
     * A one-element list is written back as the single value.
     */
    public static <T> Codec<List<T>> listOrSingle(Codec<T> codec) {
        return Codec.either(codec.listOf(), codec).xmap(
            either -> either.map(list -> list, List::of),
            list -> list.size() == 1 ? Either.right(list.get(0)) : Either.left(list)
        );
    }
}
