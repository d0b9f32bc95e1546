// Stand-in for Minecraft's client.render.entity.EntityRenderer (class_897): base of the entity renderers; draws nothing itself.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final EntityRenderDispatcher field_4676; // dispatcher

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.method_32166();
    }

    public abstract class_2960 method_3931(T entity); // getTexture

    /**
     * Draws no name label here, unlike Minecraft's.
     */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { } // render
}
