// Stand-in for owo-lib's Insets: margins or padding on the four sides.
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) {
    private static final Insets NONE = new Insets(0, 0, 0, 0);

    public static Insets none() { return NONE; }

    public static Insets of(int all) { return new Insets(all, all, all, all); }

    public static Insets of(int top, int bottom, int left, int right) { return new Insets(top, bottom, left, right); }

    public static Insets top(int top) { return new Insets(top, 0, 0, 0); }

    public static Insets bottom(int bottom) { return new Insets(0, bottom, 0, 0); }

    /** left + right */
    public int horizontal() { return left + right; }

    /** top + bottom */
    public int vertical() { return top + bottom; }
}
