// Stand-in for AzureLib's AzEntityRenderer: an entity renderer driven by an AzEntityRendererConfig.
// Drawing does nothing; each entity gets its animator from the config on first use.
package mod.azure.azurelib.rewrite.render.entity;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class AzEntityRenderer<T extends class_1297> extends class_897<T> {
    private final AzEntityRendererConfig<T> config;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, class_5617.class_5618 context) {
        super(context);
        this.config = config;
    }

    @Override
    public class_2960 method_3931(T entity) { return config.textureLocation(entity); } // getTexture

    public AzEntityRendererConfig<T> config() { return config; }

    @SuppressWarnings("unchecked")
    public AzAnimator<T> getAnimator(T entity) {
        AzAnimator<T> animator = (AzAnimator<T>) AzAnimator.get(entity);
        if (animator == null && (animator = config.createAnimator()) != null) animator.attach(entity);
        return animator;
    }
}
