// Stand-in for owo-lib's TextureComponent: a region of a texture; as big as the region.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_2960;

public class TextureComponent extends BaseComponent {
    protected final class_2960 texture;
    protected final int u, v, regionWidth, regionHeight, textureWidth, textureHeight;

    protected TextureComponent(class_2960 texture, int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public class_2960 texture() { return texture; }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) { return regionWidth; }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) { return regionHeight; }

    /**
     * Draws nothing here, while owo's component draws the u/v region of the texture.
     */
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
