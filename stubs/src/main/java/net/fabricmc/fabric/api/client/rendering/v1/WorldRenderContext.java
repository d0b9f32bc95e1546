// Stand-in for Fabric API's WorldRenderContext: what a world-render listener gets; the host implements it.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.Camera;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    class_4587 matrixStack();

    float tickDelta();

    Camera camera();

    class_4597 consumers();
}
