// Stand-in for Minecraft's client.render.GameRenderer (class_757): owns the camera; rendering a frame renders the HUD
// (its draw calls draw nothing).
package net.minecraft;

public class class_757 {
    final class_310 field_4015; // client
    private final Camera camera = new Camera();

    public class_757(class_310 client) { this.field_4015 = client; }

    public Camera method_19418() { return camera; } // getCamera

    /**
     * Only the HUD here; Minecraft's also draws the world.
     */
    public void method_3192(float tickDelta, long startTime, boolean tick) { // render
        class_332 context = new class_332(field_4015, new class_4597.Immediate());
        class_3695 profiler = class_3695.DUMMY;
        profiler.method_15396("gui");
        field_4015.field_1705.method_1753(context, tickDelta);
        profiler.method_15407();
    }
}
