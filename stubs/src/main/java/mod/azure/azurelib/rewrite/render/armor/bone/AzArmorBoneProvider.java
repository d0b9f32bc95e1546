// Stand-in for AzureLib's AzArmorBoneProvider: finds the armor bones of a model by name.
package mod.azure.azurelib.rewrite.render.armor.bone;

import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBone;

public interface AzArmorBoneProvider {
    default AzBone getBone(AzBakedModel model, String name) { return model.getBoneOrNull(name); }
}
