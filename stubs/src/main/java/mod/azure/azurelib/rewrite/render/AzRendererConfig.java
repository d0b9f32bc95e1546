// Stand-in for AzureLib's AzRendererConfig: how an animatable is rendered (model, texture, animator,
// render type, layers and pre/post render hooks), built with a fluent builder.
package mod.azure.azurelib.rewrite.render;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

public class AzRendererConfig<T> {
    private final Function<T, class_2960> modelLocation;
    private final Function<T, class_2960> textureLocation;
    private final Supplier<? extends AzAnimator<T>> animatorProvider;
    private final Function<T, class_1921> renderType;
    private final List<AzRenderLayer<T>> renderLayers;
    private final UnaryOperator<AzRendererPipelineContext<T>> preRenderEntry;
    private final UnaryOperator<AzRendererPipelineContext<T>> postRenderEntry;

    protected AzRendererConfig(Builder<T, ?> builder) {
        this.modelLocation = builder.modelLocation;
        this.textureLocation = builder.textureLocation;
        this.animatorProvider = builder.animatorProvider;
        this.renderType = builder.renderType;
        this.renderLayers = List.copyOf(builder.renderLayers);
        this.preRenderEntry = builder.preRenderEntry;
        this.postRenderEntry = builder.postRenderEntry;
    }

    public class_2960 modelLocation(T animatable) { return modelLocation.apply(animatable); }
    public class_2960 textureLocation(T animatable) { return textureLocation.apply(animatable); }
    public class_1921 getRenderType(T animatable) {
        return renderType != null ? renderType.apply(animatable) : class_1921.method_23578(textureLocation(animatable));
    }
    public AzAnimator<T> createAnimator() { return animatorProvider == null ? null : animatorProvider.get(); }
    public List<AzRenderLayer<T>> renderLayers() { return renderLayers; }
    public AzRendererPipelineContext<T> preRenderEntry(AzRendererPipelineContext<T> context) { return preRenderEntry.apply(context); }
    public AzRendererPipelineContext<T> postRenderEntry(AzRendererPipelineContext<T> context) { return postRenderEntry.apply(context); }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T, B extends Builder<T, B>> {
        private final Function<T, class_2960> modelLocation;
        private final Function<T, class_2960> textureLocation;
        private Supplier<? extends AzAnimator<T>> animatorProvider;
        private Function<T, class_1921> renderType;
        private final List<AzRenderLayer<T>> renderLayers = new ArrayList<>();
        private UnaryOperator<AzRendererPipelineContext<T>> preRenderEntry = c -> c;
        private UnaryOperator<AzRendererPipelineContext<T>> postRenderEntry = c -> c;

        protected Builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
            this.modelLocation = modelLocation;
            this.textureLocation = textureLocation;
        }

        /** Sets the animator provider; the builder then serves the provider's animatable subtype A (everything it holds accepts any T). */
        @SuppressWarnings("rawtypes")
        protected <A extends T, R> R withAnimatorProvider(Supplier<? extends AzAnimator<A>> provider) {
            animatorProvider = (Supplier) provider;
            return (R) this;
        }
        public B setRenderType(Function<T, class_1921> renderType) { this.renderType = renderType; return (B) this; }
        public B addRenderLayer(AzRenderLayer<T> layer) { renderLayers.add(layer); return (B) this; }
        public B setPrerenderEntry(UnaryOperator<AzRendererPipelineContext<T>> entry) { preRenderEntry = entry; return (B) this; }
        public B setPostRenderEntry(UnaryOperator<AzRendererPipelineContext<T>> entry) { postRenderEntry = entry; return (B) this; }

        public abstract AzRendererConfig<T> build();
    }
}
