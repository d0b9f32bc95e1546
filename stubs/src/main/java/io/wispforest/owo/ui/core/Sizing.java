// Stand-in for owo-lib's Sizing: how a component's width or height is found - a fixed size, a
// percentage of the space its parent offers (fill), or its content's size plus padding.
package io.wispforest.owo.ui.core;

import java.util.function.Function;

public final class Sizing {
    public enum Method { FIXED, CONTENT, FILL }

    public final Method method;
    public final int value;

    private Sizing(int value, Method method) {
        this.method = method;
        this.value = value;
    }

    public static Sizing fixed(int value) { return new Sizing(value, Method.FIXED); }

    public static Sizing content() { return content(0); }

    public static Sizing content(int padding) { return new Sizing(padding, Method.CONTENT); }

    public static Sizing fill(int percent) { return new Sizing(percent, Method.FILL); }

    public boolean isContent() { return method == Method.CONTENT; }

    /** The size along this axis, given the space offered and a function giving the content size. */
    public int inflate(int space, Function<Sizing, Integer> contentSize) {
        return switch (method) {
            case FIXED -> value;
            case FILL -> Math.round(value / 100f * space);
            case CONTENT -> contentSize.apply(this) + value * 2;
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sizing s && s.method == method && s.value == value;
    }

    @Override
    public int hashCode() { return method.hashCode() * 31 + value; }

    @Override
    public String toString() { return method.name().toLowerCase() + "(" + value + ")"; }
}
