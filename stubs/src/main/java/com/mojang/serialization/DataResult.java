// Stand-in for DataFixerUpper's DataResult: a success value, or an error message with an optional partial value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;              // the result, or the partial result on error (may be null)
    private final Supplier<String> error; // null on success

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message);
    }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return error == null ? Optional.empty() : Optional.of(new PartialResult<>(error.get(), Optional.ofNullable(value)));
    }

    public Either<R, PartialResult<R>> get() {
        return error == null ? Either.left(value) : Either.right(error().get());
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error == null) return Optional.ofNullable(value);
        onError.accept(error.get());
        return Optional.ofNullable(value);
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return value;
        String message = error.get();
        onError.accept(message);
        if (allowPartial && value != null) return value;
        throw new RuntimeException(message);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (error == null) return success(f.apply(value));
        return new DataResult<>(value == null ? null : f.apply(value), error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (error == null) return f.apply(value);
        if (value == null) return new DataResult<>(null, error);
        DataResult<T> next = f.apply(value);
        Supplier<String> first = error;
        return new DataResult<>(next.value, next.error == null ? first : () -> first.get() + "; " + next.error.get());
    }

    /**
     * Here, when this result is an error with no partial value, the other result's error is
     * dropped and only this message is kept. DataFixerUpper's apply2 joins the messages of both
     * errors.
     */
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> other) {
        return flatMap(a -> other.map(b -> f.apply(a, b)));
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        if (error == null) return this;
        Supplier<String> e = error;
        return new DataResult<>(value, () -> f.apply(e.get()));
    }

    public DataResult<R> setPartial(R partial) {
        return error == null ? this : new DataResult<>(partial, error);
    }

    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (error == null) return this;
        onError.accept(error.get());
        return value == null ? this : success(value);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "'" + (value != null ? ": " + value : "") + "]";
    }

    public static final class PartialResult<R> {
        private final String message;
        private final Optional<R> partial;

        PartialResult(String message, Optional<R> partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() { return message; }

        public Optional<R> partialResult() { return partial; }

        @Override
        public String toString() { return "PartialResult[" + message + "]"; }
    }
}
