// Stand-in for AzureLib's AzBlockEntityRenderer: a block entity renderer driven by a config.
// Drawing does nothing; each block entity gets its animator from the config on first use.
package mod.azure.azurelib.rewrite.render.block;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import net.minecraft.class_2586;

public class AzBlockEntityRenderer<T extends class_2586> implements net.minecraft.BlockEntityRenderer<T> {
    private final AzBlockEntityRendererConfig<T> config;

    protected AzBlockEntityRenderer(AzBlockEntityRendererConfig<T> config) { this.config = config; }

    public AzBlockEntityRendererConfig<T> config() { return config; }

    @Override
    public void method_3569(T entity, float tickDelta, net.minecraft.class_4587 matrices, net.minecraft.class_4597 vertexConsumers, int light, int overlay) {
        getAnimator(entity);
    }

    @SuppressWarnings("unchecked")
    public AzAnimator<T> getAnimator(T blockEntity) {
        AzAnimator<T> animator = (AzAnimator<T>) AzAnimator.get(blockEntity);
        if (animator == null && (animator = config.createAnimator()) != null) animator.attach(blockEntity);
        return animator;
    }
}
