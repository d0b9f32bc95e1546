/*
 * Cancels class_1657.method_16078 at HEAD whenever the player's world passes
 * MythicChallenge.isChallengeWorld, so none of that method's body runs in such worlds. In any
 * other world it runs as normal.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.mythicchallenge.MythicChallenge;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin extends class_1309 {
    /**
     * Exists only to satisfy the class_1309 superclass constructor.
     */
    private PlayerEntityMixin(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_16078()V", at = @At("HEAD"), cancellable = true)
    private void prominentbase$preventInventoryDropOnDeath(CallbackInfo ci) {
        if (MythicChallenge.isChallengeWorld(this.method_37908())) {
            ci.cancel();
        }
    }
}
