// Stand-in for AzureLib's AzArmorRendererPipeline.
package mod.azure.azurelib.rewrite.render.armor;

import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import net.minecraft.class_1799;

public class AzArmorRendererPipeline extends AzRendererPipeline<class_1799> {
    private final AzArmorRenderer armorRenderer;

    public AzArmorRendererPipeline(AzRendererConfig<class_1799> config, AzArmorRenderer armorRenderer) {
        super(config);
        this.armorRenderer = armorRenderer;
    }

    @Override
    protected AzRendererPipelineContext<class_1799> createContext(AzRendererPipeline<class_1799> rendererPipeline) {
        return new AzArmorRendererPipelineContext(rendererPipeline);
    }

    public AzArmorRenderer armorRenderer() { return armorRenderer; }
}
