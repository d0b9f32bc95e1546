/*
 * Runs every call of class_1309.method_5643 past the MythicAffixController that forWorld returns
 * for the entity's world. At HEAD, a friendly-fire check can cancel the call with false, and the
 * amount argument is replaced by modifyIncomingDamage. At RETURN, onDamageDealt is notified only
 * if the method returned true. When forWorld returns null, each hook leaves the call unchanged.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.mythicchallenge.affix.MythicAffixController;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class AffixDamageMixin {
    /**
     * When isFriendlyFire is true, the method returns false before its body runs.
     */
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void prominentbase$cancelFriendlyAffixDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        MythicAffixController controller = MythicAffixController.forWorld(self.method_37908());
        if (controller != null && controller.isFriendlyFire(self, source)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * argsOnly makes this overwrite the float parameter itself, so the original body works with
     * the scaled amount.
     */
    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), argsOnly = true)
    private float prominentbase$scaleAffixDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        MythicAffixController controller = MythicAffixController.forWorld(self.method_37908());
        if (controller == null) {
            return amount;
        }
        return controller.modifyIncomingDamage(self, source, amount);
    }

    /**
     * The amount seen here is read from the parameter as it stands at return, not necessarily the
     * caller's original value.
     */
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void prominentbase$afterAffixDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // A false result skips the notification, so onDamageDealt is only called for hits that
        // method_5643 reported as applied.
        if (!cir.getReturnValueZ()) {
            return;
        }
        class_1309 self = (class_1309) (Object) this;
        MythicAffixController controller = MythicAffixController.forWorld(self.method_37908());
        if (controller == null) {
            return;
        }
        controller.onDamageDealt(self, source, amount);
    }
}
