// Stand-in for AzureLib's AutoGlowingTexture: the "_glowmask" texture beside a base texture.
package mod.azure.azurelib.cache.texture;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

public class AutoGlowingTexture {
    protected final class_2960 textureBase;
    protected final class_2960 glowLayer;

    /**
     * Only stores the two locations, unlike AzureLib, whose texture also loads the base image and
     * builds the glowmask layer from it.
     */
    public AutoGlowingTexture(class_2960 originalLocation, class_2960 location) {
        this.textureBase = originalLocation;
        this.glowLayer = location;
    }

    protected static class_2960 getEmissiveResource(class_2960 baseResource) {
        return class_2960.method_43902(baseResource.method_12836(), baseResource.method_12832().replace(".png", "_glowmask.png"));
    }

    public static class_1921 getOutlineRenderType(class_2960 texture) {
        return class_1921.method_23287(getEmissiveResource(texture));
    }
}
