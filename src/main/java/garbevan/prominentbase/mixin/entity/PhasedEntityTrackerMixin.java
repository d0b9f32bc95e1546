/*
 * Hooks method_18736 of the inner class net/minecraft/class_3898$class_3208, which receives a
 * class_3222. If that player cannot perceive the shadowed field_18247 entity, method_18733 is
 * called for the player and the rest of method_18736 is cancelled.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_3898$class_3208")
public abstract class PhasedEntityTrackerMixin {
    @Shadow
    @Final
    class_1297 field_18247;

    @Shadow
    public abstract void method_18733(class_3222 player);

    @Inject(method = "method_18736(Lnet/minecraft/class_3222;)V", at = @At("HEAD"), cancellable = true)
    private void prominentbase$hidePhasedEntities(class_3222 player, CallbackInfo ci) {
        // The check runs on every call, so method_18733 is called each time while canPerceive
        // stays false. Once canPerceive becomes true, the original body runs again.
        if (!PhasedEntities.canPerceive(player, this.field_18247)) {
            this.method_18733(player);
            ci.cancel();
        }
    }
}
