// Stand-in for AzureLib's AzArmorRenderer: renders armor stacks through its pipeline; drawing does nothing here.
package mod.azure.azurelib.rewrite.render.armor;

import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import net.minecraft.class_1799;

public class AzArmorRenderer {
    private final AzArmorRendererConfig config;
    private final AzArmorRendererPipeline rendererPipeline;

    public AzArmorRenderer(AzArmorRendererConfig config) {
        this.config = config;
        this.rendererPipeline = createPipeline(config);
    }

    protected AzArmorRendererPipeline createPipeline(AzRendererConfig<class_1799> config) {
        return new AzArmorRendererPipeline(config, this);
    }

    public AzArmorRendererConfig config() { return config; }
    public AzArmorRendererPipeline rendererPipeline() { return rendererPipeline; }
}
