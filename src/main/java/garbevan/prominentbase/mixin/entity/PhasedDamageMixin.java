/*
 * Makes class_1309.method_5643 return false at HEAD when phasing separates the attacker from the
 * damaged entity. This happens when a class_3222 attacker cannot perceive its target, or when a
 * class_3222 target cannot perceive its attacker. The check is skipped when method_8608 is true.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class PhasedDamageMixin {
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void prominentbase$blockPhasedDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }

        // The attacker comes from source.method_5529 and may be null.
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player && !PhasedEntities.canPerceive(player, self)) {
            cir.setReturnValue(false);
        } else if (self instanceof class_3222 player && attacker != null && !PhasedEntities.canPerceive(player, attacker)) {
            cir.setReturnValue(false);
        }
    }
}
