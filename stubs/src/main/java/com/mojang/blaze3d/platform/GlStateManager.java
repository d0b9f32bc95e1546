// Stand-in for Blaze3D's GlStateManager: raw GL calls. No GPU: binding a texture remembers it, and a bound
// NativeImageBackedTexture reports its image's size (and NativeImage.loadFromTextureImage reads its pixels); others read as 0x0.
package com.mojang.blaze3d.platform;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import org.lwjgl.opengl.GL11;

public final class GlStateManager {
    private static int bound;

    private GlStateManager() {}

    public static void _bindTexture(int texture) { bound = texture; }

    public static int _getTexLevelParameter(int target, int level, int pname) {
        class_1011 image = boundImage();
        if (image == null || level != 0) return 0;
        return pname == GL11.GL_TEXTURE_WIDTH ? image.method_4307() : pname == GL11.GL_TEXTURE_HEIGHT ? image.method_4323() : 0;
    }

    /** The image of the bound texture, when it is a NativeImageBackedTexture. */
    public static class_1011 boundImage() {
        return class_1044.byGlId(bound) instanceof class_1043 texture ? texture.method_4525() : null;
    }
}
