// Stand-in for AzureLib's AzBlockAnimator: an animator for block entities.
package mod.azure.azurelib.rewrite.animation.impl;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import net.minecraft.class_2586;

public abstract class AzBlockAnimator<T extends class_2586> extends AzAnimator<T> {
}
