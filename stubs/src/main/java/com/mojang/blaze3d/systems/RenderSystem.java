// Stand-in for Blaze3D's RenderSystem: GPU state calls, which do nothing here.
package com.mojang.blaze3d.systems;

import org.joml.Vector3f;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
    public static void setShaderLights(Vector3f light0, Vector3f light1) {}
}
