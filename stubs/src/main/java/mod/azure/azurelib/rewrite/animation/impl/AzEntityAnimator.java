// Stand-in for AzureLib's AzEntityAnimator: an animator for entities.
package mod.azure.azurelib.rewrite.animation.impl;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import net.minecraft.class_1297;

public abstract class AzEntityAnimator<T extends class_1297> extends AzAnimator<T> {
}
