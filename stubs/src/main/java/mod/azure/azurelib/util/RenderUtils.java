// Stand-in for AzureLib's RenderUtils: model-pose helpers; posing only matters for drawing, so nothing is done.
package mod.azure.azurelib.util;

import mod.azure.azurelib.rewrite.model.AzBone;
import net.minecraft.class_630;

public final class RenderUtils {
    private RenderUtils() {}

    public static void matchModelPartRot(class_630 from, AzBone to) {}
}
