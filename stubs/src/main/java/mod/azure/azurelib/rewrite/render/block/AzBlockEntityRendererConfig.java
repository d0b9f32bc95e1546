// Stand-in for AzureLib's AzBlockEntityRendererConfig: a renderer config for block entities.
package mod.azure.azurelib.rewrite.render.block;

import java.util.function.Function;
import java.util.function.Supplier;
import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import net.minecraft.class_2586;
import net.minecraft.class_2960;

public class AzBlockEntityRendererConfig<T extends class_2586> extends AzRendererConfig<T> {
    protected AzBlockEntityRendererConfig(Builder<T> builder) { super(builder); }

    public static <T extends class_2586> Builder<T> builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
        return new Builder<>(modelLocation, textureLocation);
    }

    public static class Builder<T extends class_2586> extends AzRendererConfig.Builder<T, Builder<T>> {
        protected Builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
            super(modelLocation, textureLocation);
        }

        public <A extends T> Builder<A> setAnimatorProvider(Supplier<? extends AzAnimator<A>> provider) {
            return withAnimatorProvider(provider);
        }

        @Override public AzBlockEntityRendererConfig<T> build() { return new AzBlockEntityRendererConfig<>(this); }
    }
}
