// Stand-in for Minecraft's entity.data.TrackedDataHandler: how a tracked value is copied (for syncing to a client copy).
package net.minecraft;

import java.util.function.UnaryOperator;

public interface TrackedDataHandler<T> {
    default T method_12714(T value) { return value; } // copy

    default class_2940<T> method_12717(int id) { return new class_2940<>(id, this); } // create

    static <T> TrackedDataHandler<T> of(UnaryOperator<T> copier) {
        return new TrackedDataHandler<>() {
            @Override public T method_12714(T value) { return value == null ? null : copier.apply(value); }
        };
    }

    static <T> TrackedDataHandler<T> immutable() { return new TrackedDataHandler<>() { }; }
}
