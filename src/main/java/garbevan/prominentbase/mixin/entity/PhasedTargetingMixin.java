/*
 * Cancels class_1308.method_5980 when the target is a class_3222 that PhasedEntities.canPerceive
 * says cannot perceive this mob. A null target fails the instanceof test, so it always reaches the
 * original method.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class PhasedTargetingMixin {
    @Inject(method = "method_5980(Lnet/minecraft/class_1309;)V", at = @At("HEAD"), cancellable = true)
    private void prominentbase$blockPhasedTargeting(@Nullable class_1309 target, CallbackInfo ci) {
        if (target instanceof class_3222 player && !PhasedEntities.canPerceive(player, (class_1308) (Object) this)) {
            ci.cancel();
        }
    }
}
