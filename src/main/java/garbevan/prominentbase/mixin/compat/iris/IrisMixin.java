/*
 * Replaces Iris.getCurrentDimension's answer for some client worlds. Values of method_12832
 * starting with mythic_challenge_, and prominent:unholy_prison, report DimensionId.END.
 * prominent:vaaz_assault, and prominent values starting with vaaz_assault_i_, report NETHER. Any
 * other world, or no loaded world, falls through to Iris's own computation.
 */
package garbevan.prominentbase.mixin.compat.iris;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.shaderpack.DimensionId;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Iris.class)
public class IrisMixin {
    @Inject(method = "getCurrentDimension()Lnet/irisshaders/iris/shaderpack/materialmap/NamespacedId;", at = @At("HEAD"), cancellable = true)
    private static void prominentbase$getCurrentDimension(CallbackInfoReturnable<NamespacedId> cir) {
        class_638 level = class_310.method_1551().field_1687;
        // When field_1687 is null, no return value is set, so Iris works out the dimension itself.
        if (level == null) {
            return;
        }
        class_2960 dimensionId = level.method_27983().method_29177();
        // The mythic_challenge_ prefix test does not check method_12836, so any namespace matches.
        // unholy_prison only matches when method_12836 is "prominent".
        if (dimensionId.method_12832().startsWith("mythic_challenge_")
                || ("prominent".equals(dimensionId.method_12836()) && "unholy_prison".equals(dimensionId.method_12832()))) {
            cir.setReturnValue(DimensionId.END);
        } else if ("prominent".equals(dimensionId.method_12836())
                && ("vaaz_assault".equals(dimensionId.method_12832())
                || dimensionId.method_12832().startsWith("vaaz_assault_i_"))) {
            cir.setReturnValue(DimensionId.NETHER);
        }
    }
}
