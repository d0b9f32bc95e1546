// Stand-in for AzureLib's AzEntityRendererConfig: a renderer config for entities.
package mod.azure.azurelib.rewrite.render.entity;

import java.util.function.Function;
import java.util.function.Supplier;
import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import net.minecraft.class_1297;
import net.minecraft.class_2960;

public class AzEntityRendererConfig<T extends class_1297> extends AzRendererConfig<T> {
    protected AzEntityRendererConfig(Builder<T> builder) { super(builder); }

    public static <T extends class_1297> Builder<T> builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
        return new Builder<>(modelLocation, textureLocation);
    }

    public static class Builder<T extends class_1297> extends AzRendererConfig.Builder<T, Builder<T>> {
        protected Builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
            super(modelLocation, textureLocation);
        }

        public <A extends T> Builder<A> setAnimatorProvider(Supplier<? extends AzAnimator<A>> provider) {
            return withAnimatorProvider(provider);
        }

        @Override public AzEntityRendererConfig<T> build() { return new AzEntityRendererConfig<>(this); }
    }
}
