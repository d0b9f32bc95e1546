/*
 * Draws an extra glowing pass over an AzureLib model by running the renderer pipeline a second
 * time with a different render type, light value and vertex consumer. The render type comes from
 * the emissive texture derived from the animatable's normal texture, and for entities it may be
 * swapped for a variant built on the base texture. All the work happens in render, because
 * preRender and renderForBone do nothing, and the context's render state is restored after the
 * extra pass.
 */
package garbevan.prominentbase.client.render.layer;

import mod.azure.azurelib.cache.texture.AutoGlowingTexture;
import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;
import mod.azure.azurelib.util.ClientUtils;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;

public class FixedGlowingLayer<T> implements AzRenderLayer<T> {
    @Override
    public void preRender(AzRendererPipelineContext<T> context) {
        // we do everything on the frame the model is actually rendered
    }

    @Override
    public void render(AzRendererPipelineContext<T> context) {
        final T animatable = context.animatable();
        final AzRendererPipeline<T> renderPipeline = context.rendererPipeline();
        final class_2960 textureLocation = renderPipeline.config()
                .textureLocation(animatable);
        // This emissive type is used when the animatable is not an entity or when neither entity
        // condition below holds.
        class_1921 renderType = class_1921.method_23578(FixedGlowingLayer.TextureAccess.getEmissiveId(textureLocation));
        if (context.animatable() instanceof class_1297 entity) {
            final boolean isInvisibleButVisibleToPlayer = entity.method_5767()
                    && !entity.method_5756(ClientUtils.getClientPlayer());
            boolean shouldAppearGlowing = class_310.method_1551().method_27022(entity);
            // The invisibility branch is checked first, so it wins when both flags are true; both
            // alternatives build on the base texture rather than the emissive one.
            if (isInvisibleButVisibleToPlayer) {
                renderType = class_1921.method_23287(textureLocation);
            } else if (shouldAppearGlowing) {
                renderType = AutoGlowingTexture.getOutlineRenderType(textureLocation);
            }
        }
        // Without a current render type there is no pass to layer over, so the extra render is
        // skipped.
        if (context.renderType() != null) {
            final class_1921 prevRenderType = context.renderType();
            final int prevPackedLight = context.packedLight();
            final class_4588 prevVertexConsumer = context.vertexConsumer();

            context.setRenderType(renderType);
            context.setPackedLight(15728880);
            context.setVertexConsumer(context.multiBufferSource().getBuffer(renderType));
            // The state saved above and restored below means that anything rendered after this
            // layer draws with the original render type, light and buffer rather than the emissive
            // ones.
            renderPipeline.reRender(context);

            context.setRenderType(prevRenderType);
            context.setPackedLight(prevPackedLight);
            context.setVertexConsumer(prevVertexConsumer);
        }
    }

    @Override
    public void renderForBone(AzRendererPipelineContext<T> context, AzBone bone) {
    }

    /**
     * This subclass exists only so the layer can reach AutoGlowingTexture's emissive-resource
     * helper; it is not instantiated here.
     */
    private static class TextureAccess extends AutoGlowingTexture {
        private TextureAccess(class_2960 originalLocation, class_2960 resourceLocation) {
            super(originalLocation, resourceLocation);
        }

        public static class_2960 getEmissiveId(class_2960 baseResource) {
            return AutoGlowingTexture.getEmissiveResource(baseResource);
        }
    }
}
