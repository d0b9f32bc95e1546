// Stand-in for owo-lib's Positioning: where a component goes in its parent - by the parent's
// layout, at absolute pixel offsets, or at a percentage of the free space (relative).
package io.wispforest.owo.ui.core;

public final class Positioning {
    public enum Type { LAYOUT, ABSOLUTE, RELATIVE }

    public final int x;
    public final int y;
    public final Type type;

    private Positioning(int x, int y, Type type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public static Positioning layout() { return new Positioning(0, 0, Type.LAYOUT); }

    public static Positioning absolute(int x, int y) { return new Positioning(x, y, Type.ABSOLUTE); }

    public static Positioning relative(int xPercent, int yPercent) { return new Positioning(xPercent, yPercent, Type.RELATIVE); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Positioning p && p.x == x && p.y == y && p.type == type;
    }

    @Override
    public int hashCode() { return (x * 31 + y) * 31 + type.hashCode(); }
}
