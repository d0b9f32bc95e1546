// Stand-in for Minecraft's client.util.Window: a fixed-size window (1280x720 at GUI scale 2).
package net.minecraft;

public class Window {
    private final int width;
    private final int height;
    private final double scaleFactor;

    public Window(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public double method_4495() { return scaleFactor; } // getScaleFactor
    public int method_4486() { return (int) Math.ceil(width / scaleFactor); } // getScaledWidth
    public int method_4502() { return (int) Math.ceil(height / scaleFactor); } // getScaledHeight
}
