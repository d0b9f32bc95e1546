// Stand-in for AzureLib's AzAnimationContext: what an animator works on.
package mod.azure.azurelib.rewrite.animation;

import mod.azure.azurelib.rewrite.animation.cache.AzBoneCache;

public class AzAnimationContext<T> {
    private final AzBoneCache boneCache = new AzBoneCache();

    public AzBoneCache boneCache() { return boneCache; }
}
