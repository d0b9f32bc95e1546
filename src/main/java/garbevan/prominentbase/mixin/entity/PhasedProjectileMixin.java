/*
 * Forces class_1676.method_26958 to return false when the projectile's method_24921 is a
 * class_3222 that PhasedEntities.canPerceive says cannot perceive the given entity. Worlds where
 * method_8608 is true are skipped.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1297;
import net.minecraft.class_1676;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1676.class)
public abstract class PhasedProjectileMixin {
    @Inject(method = "method_26958(Lnet/minecraft/class_1297;)Z", at = @At("HEAD"), cancellable = true)
    private void prominentbase$passThroughPhased(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        class_1676 self = (class_1676) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        // A method_24921 that is null or not a class_3222 fails the pattern match and falls
        // through to the original method.
        if (self.method_24921() instanceof class_3222 player && !PhasedEntities.canPerceive(player, entity)) {
            cir.setReturnValue(false);
        }
    }
}
