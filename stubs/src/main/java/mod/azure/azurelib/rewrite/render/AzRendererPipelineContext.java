// Stand-in for AzureLib's AzRendererPipelineContext: the state of one render of an animatable.
package mod.azure.azurelib.rewrite.render;

import mod.azure.azurelib.core.object.Color;
import mod.azure.azurelib.rewrite.model.AzBakedModel;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public class AzRendererPipelineContext<T> {
    private final AzRendererPipeline<T> rendererPipeline;
    private T animatable;
    private AzBakedModel bakedModel = AzBakedModel.EMPTY;
    private class_4587 poseStack = new class_4587();
    private class_4597 multiBufferSource;
    private class_1921 renderType;
    private class_4588 vertexConsumer;
    private int packedLight, packedOverlay;
    private float partialTick;
    private Color color = Color.WHITE;

    public AzRendererPipelineContext(AzRendererPipeline<T> rendererPipeline) { this.rendererPipeline = rendererPipeline; }

    public void populate(T animatable, AzBakedModel bakedModel, class_4587 poseStack, class_4597 multiBufferSource,
                         float partialTick, int packedLight) {
        this.animatable = animatable;
        this.bakedModel = bakedModel;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.partialTick = partialTick;
        this.packedLight = packedLight;
    }

    public AzRendererPipeline<T> rendererPipeline() { return rendererPipeline; }
    public T animatable() { return animatable; }
    public AzBakedModel bakedModel() { return bakedModel; }
    public class_4587 poseStack() { return poseStack; }
    public class_4597 multiBufferSource() { return multiBufferSource; }
    public class_1921 renderType() { return renderType; }
    public class_4588 vertexConsumer() { return vertexConsumer; }
    public int packedLight() { return packedLight; }
    public int packedOverlay() { return packedOverlay; }
    public float partialTick() { return partialTick; }
    public Color color() { return color; }

    public void setRenderType(class_1921 renderType) { this.renderType = renderType; }
    public void setVertexConsumer(class_4588 vertexConsumer) { this.vertexConsumer = vertexConsumer; }
    public void setPackedLight(int packedLight) { this.packedLight = packedLight; }
    public void setPackedOverlay(int packedOverlay) { this.packedOverlay = packedOverlay; }
    public void setColor(Color color) { this.color = color; }
}
