// Stand-in for owo-lib's Size: a width and a height.
package io.wispforest.owo.ui.core;

public record Size(int width, int height) {
    public static Size zero() { return new Size(0, 0); }
}
