// Stand-in for owo-lib's AnimatableProperty: a component property (sizing, margins, colour...).
// No animation here: set() changes the value and tells the observers.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class AnimatableProperty<A> {
    protected A value;
    private final List<Consumer<A>> observers = new ArrayList<>();

    protected AnimatableProperty(A value) { this.value = value; }

    public static <A> AnimatableProperty<A> of(A initial) { return new AnimatableProperty<>(initial); }

    public A get() { return value; }

    public void set(A value) {
        boolean changed = !Objects.equals(this.value, value);
        this.value = value;
        if (changed) for (Consumer<A> observer : List.copyOf(observers)) observer.accept(value);
    }

    public void observe(Consumer<A> observer) { observers.add(observer); }
}
