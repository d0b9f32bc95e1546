/*
 * Calls ChallengeBorderVisuals.renderTint at the start of every call to class_329.method_1753,
 * passing along that method's own context and tickDelta arguments.
 */
package garbevan.prominentbase.mixin.client.hud;

import garbevan.prominentbase.client.render.ChallengeBorderVisuals;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * Because the injection is at HEAD, renderTint runs before any of method_1753's own body.
     */
    @Inject(method = "method_1753(Lnet/minecraft/class_332;F)V", at = @At("HEAD"))
    private void prominentbase$renderBorderTint(class_332 context, float tickDelta, CallbackInfo ci) {
        ChallengeBorderVisuals.renderTint(context, tickDelta);
    }
}
