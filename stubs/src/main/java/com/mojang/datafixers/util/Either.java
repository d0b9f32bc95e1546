// Stand-in for DataFixerUpper's Either: holds a left or a right value (used by Codec.either).
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Every derived operation runs through map, which each of the two private subclasses answers by
 * applying the function for the side it holds.
 */
public abstract class Either<L, R> {
    private Either() {}

    public abstract <C> C map(Function<? super L, ? extends C> l, Function<? super R, ? extends C> r);

    public abstract Optional<L> left();

    public abstract Optional<R> right();

    public static <L, R> Either<L, R> left(L value) { return new Left<>(value); }

    public static <L, R> Either<L, R> right(R value) { return new Right<>(value); }

    public <C, D> Either<C, D> mapBoth(Function<? super L, ? extends C> l, Function<? super R, ? extends D> r) {
        return map(a -> Either.<C, D>left(l.apply(a)), b -> Either.<C, D>right(r.apply(b)));
    }

    public <C> Either<C, R> mapLeft(Function<? super L, ? extends C> l) {
        return map(a -> Either.<C, R>left(l.apply(a)), Either::right);
    }

    public <D> Either<L, D> mapRight(Function<? super R, ? extends D> r) {
        return map(Either::left, b -> Either.<L, D>right(r.apply(b)));
    }

    public Either<L, R> ifLeft(Consumer<? super L> c) { left().ifPresent(c); return this; }

    public Either<L, R> ifRight(Consumer<? super R> c) { right().ifPresent(c); return this; }

    /**
     * A Throwable right value becomes only the message here, whereas DataFixerUpper passes it on
     * as the cause.
     */
    public L orThrow() {
        return map(l -> l, r -> { throw new RuntimeException(String.valueOf(r)); });
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;
        Left(L value) { this.value = value; }
        public <C> C map(Function<? super L, ? extends C> l, Function<? super R, ? extends C> r) { return l.apply(value); }
        public Optional<L> left() { return Optional.of(value); }
        public Optional<R> right() { return Optional.empty(); }
        public boolean equals(Object o) { return o instanceof Left<?, ?> x && Objects.equals(value, x.value); }
        public int hashCode() { return Objects.hashCode(value); }
        public String toString() { return "Left[" + value + "]"; }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;
        Right(R value) { this.value = value; }
        public <C> C map(Function<? super L, ? extends C> l, Function<? super R, ? extends C> r) { return r.apply(value); }
        public Optional<L> left() { return Optional.empty(); }
        public Optional<R> right() { return Optional.of(value); }
        public boolean equals(Object o) { return o instanceof Right<?, ?> x && Objects.equals(value, x.value); }
        public int hashCode() { return Objects.hashCode(value) + 31; }
        public String toString() { return "Right[" + value + "]"; }
    }
}
