// Stand-in for Minecraft's client.render.Camera: where the client looks from.
package net.minecraft;

public class Camera {
    private class_243 pos = class_243.field_1353;

    public class_243 method_19326() { return pos; } // getPos
    public void setPos(class_243 pos) { this.pos = pos; }
}
