/*
 * Wraps the world sound call made inside class_1297.method_5783. When the world is a class_3218
 * and PhasedEntities.isPhaseGated returns true for this entity,
 * PhasedEntities.playSoundToPerceivers receives the same position, sound, category, volume and
 * pitch, and the original call is skipped. Otherwise the original call runs unchanged.
 */
package garbevan.prominentbase.mixin.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import garbevan.prominentbase.phasing.PhasedEntities;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1297.class)
public abstract class PhasedEntitySoundMixin {
    @WrapOperation(
            method = "method_5783(Lnet/minecraft/class_3414;FF)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_43128(Lnet/minecraft/class_1657;DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FF)V"))
    private void prominentbase$filterPhasedSounds(class_1937 world, class_1657 except, double x, double y, double z,
            class_3414 sound, class_3419 category, float volume, float pitch, Operation<Void> original) {
        class_1297 self = (class_1297) (Object) this;
        // The except argument is not forwarded, so playSoundToPerceivers chooses the recipients on
        // its own terms.
        if (world instanceof class_3218 serverWorld && PhasedEntities.isPhaseGated(self)) {
            PhasedEntities.playSoundToPerceivers(serverWorld, self, x, y, z, sound, category, volume, pitch);
            // Returning without original.call keeps the sound from also going out through the
            // normal path.
            return;
        }
        original.call(world, except, x, y, z, sound, category, volume, pitch);
    }
}
