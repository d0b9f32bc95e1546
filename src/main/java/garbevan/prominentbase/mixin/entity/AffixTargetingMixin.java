/*
 * Lets the world's MythicAffixController veto class_1308.method_5980. At HEAD, if forWorld returns
 * a controller and shouldBlockTargeting is true for this mob and the given target, the call is
 * cancelled and the method body never runs.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.mythicchallenge.affix.MythicAffixController;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class AffixTargetingMixin {
    @Inject(method = "method_5980(Lnet/minecraft/class_1309;)V", at = @At("HEAD"), cancellable = true)
    private void prominentbase$blockChallengeMobTargeting(@Nullable class_1309 target, CallbackInfo ci) {
        class_1308 self = (class_1308) (Object) this;
        MythicAffixController controller = MythicAffixController.forWorld(self.method_37908());
        if (controller != null && controller.shouldBlockTargeting(self, target)) {
            ci.cancel();
        }
    }
}
