/*
 * Cancels class_1297.method_5697 when either of the two entities is a class_3222 that
 * PhasedEntities.canPerceive says cannot perceive the other. Worlds where method_8608 is true are
 * left alone.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class PhasedCollisionMixin {
    @Inject(method = "method_5697(Lnet/minecraft/class_1297;)V", at = @At("HEAD"), cancellable = true)
    private void prominentbase$skipPhasedPush(class_1297 other, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }

        // Both directions are checked, so the call is cancelled whether the non-perceiving
        // class_3222 is this entity or the other one. If neither is a class_3222, nothing changes.
        if (self instanceof class_3222 player && !PhasedEntities.canPerceive(player, other)) {
            ci.cancel();
        } else if (other instanceof class_3222 player && !PhasedEntities.canPerceive(player, self)) {
            ci.cancel();
        }
    }
}
