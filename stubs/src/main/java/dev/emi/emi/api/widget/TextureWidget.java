// Stand-in for EMI's TextureWidget: a region of a texture drawn at a position.
package dev.emi.emi.api.widget;

import net.minecraft.class_2960;

/**
 * Only stores its arguments; EMI's TextureWidget draws this texture region when rendered.
 */
public class TextureWidget extends Widget {
    public final class_2960 texture;
    public final int x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight;

    public TextureWidget(class_2960 texture, int x, int y, int width, int height, int u, int v,
                         int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.u = u;
        this.v = v;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }
}
