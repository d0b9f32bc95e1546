// Stand-in for AzureLib's AzAutoGlowingLayer: draws the glowmask texture; drawing does nothing here.
package mod.azure.azurelib.rewrite.render.layer;

import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

public class AzAutoGlowingLayer<T> implements AzRenderLayer<T> {
    public void preRender(AzRendererPipelineContext<T> context) {}
    public void render(AzRendererPipelineContext<T> context) {}
    public void renderForBone(AzRendererPipelineContext<T> context, AzBone bone) {}
}
