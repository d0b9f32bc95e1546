// Stand-in for AzureLib's AzBoneCache: the baked model an animator poses.
package mod.azure.azurelib.rewrite.animation.cache;

import mod.azure.azurelib.rewrite.model.AzBakedModel;

public class AzBoneCache {
    private AzBakedModel bakedModel = AzBakedModel.EMPTY;

    public AzBakedModel getBakedModel() { return bakedModel; }
    public void setBakedModel(AzBakedModel bakedModel) { this.bakedModel = bakedModel; }
}
