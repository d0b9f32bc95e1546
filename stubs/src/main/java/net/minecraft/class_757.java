// Stand-in for Minecraft's client.render.GameRenderer (class_757): owns the camera; rendering a frame draws nothing.
package net.minecraft;

public class class_757 {
    final class_310 field_4015; // client
    private final Camera camera = new Camera();

    public class_757(class_310 client) { this.field_4015 = client; }

    public Camera method_19418() { return camera; } // getCamera

    public void method_3192(float tickDelta, long startTime, boolean tick) { } // render
}
