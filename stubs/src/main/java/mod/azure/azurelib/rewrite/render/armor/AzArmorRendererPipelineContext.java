// Stand-in for AzureLib's AzArmorRendererPipelineContext: a render context with the armor's bone context.
package mod.azure.azurelib.rewrite.render.armor;

import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.armor.bone.AzArmorBoneContext;
import net.minecraft.class_1799;

public class AzArmorRendererPipelineContext extends AzRendererPipelineContext<class_1799> {
    private final AzArmorBoneContext boneContext = new AzArmorBoneContext();

    public AzArmorRendererPipelineContext(AzRendererPipeline<class_1799> rendererPipeline) { super(rendererPipeline); }

    public AzArmorBoneContext boneContext() { return boneContext; }
}
