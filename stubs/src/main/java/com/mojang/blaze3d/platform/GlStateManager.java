// Stand-in for Blaze3D's GlStateManager: raw GL calls; nothing is bound and textures read back as 0x0.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    public static void _bindTexture(int texture) {}
    public static int _getTexLevelParameter(int target, int level, int pname) { return 0; }
}
