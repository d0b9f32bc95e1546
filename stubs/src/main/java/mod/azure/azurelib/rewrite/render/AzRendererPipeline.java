// Stand-in for AzureLib's AzRendererPipeline: renders with a config through a context; drawing does nothing here.
package mod.azure.azurelib.rewrite.render;

public abstract class AzRendererPipeline<T> {
    private final AzRendererConfig<T> config;
    private final AzRendererPipelineContext<T> context;

    protected AzRendererPipeline(AzRendererConfig<T> config) {
        this.config = config;
        this.context = createContext(this);
    }

    protected abstract AzRendererPipelineContext<T> createContext(AzRendererPipeline<T> rendererPipeline);

    public AzRendererConfig<T> config() { return config; }
    public AzRendererPipelineContext<T> context() { return context; }

    public void reRender(AzRendererPipelineContext<T> context) {}
}
