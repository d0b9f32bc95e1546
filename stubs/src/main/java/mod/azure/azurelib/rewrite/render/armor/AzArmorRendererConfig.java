// Stand-in for AzureLib's AzArmorRendererConfig: a renderer config for armor item stacks.
package mod.azure.azurelib.rewrite.render.armor;

import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class AzArmorRendererConfig extends AzRendererConfig<class_1799> {
    protected AzArmorRendererConfig(Builder builder) { super(builder); }

    public static Builder builder(class_2960 modelLocation, class_2960 textureLocation) {
        return new Builder(modelLocation, textureLocation);
    }

    public static class Builder extends AzRendererConfig.Builder<class_1799, Builder> {
        protected Builder(class_2960 modelLocation, class_2960 textureLocation) {
            super(stack -> modelLocation, stack -> textureLocation);
        }

        @Override public AzArmorRendererConfig build() { return new AzArmorRendererConfig(this); }
    }
}
