/*
 * Wraps the method_6095 call inside class_1309.method_5643. For prominent:tripped_and_fell damage,
 * the wrapper reports false without running the original. Otherwise the original runs. If it
 * returns false for an entity whose method_31747 is true in a world accepted by
 * MythicChallenge.isChallengeWorld, LivingEntityMixinDelegate.interceptDeathInChallenge supplies
 * the result instead.
 */
package garbevan.prominentbase.mixin.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import garbevan.prominentbase.mixindelegates.entity.LivingEntityMixinDelegate;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin extends class_1297 {
    /**
     * Key built from class_7924.field_42534 and the id prominent:tripped_and_fell. Each damage
     * source is tested against it with method_49708.
     */
    private static final class_5321<class_8110> TRIPPED_AND_FELL_DAMAGE = class_5321.method_29179(
            class_7924.field_42534, new class_2960("prominent", "tripped_and_fell"));

    private LivingEntityMixin(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @WrapOperation(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6095(Lnet/minecraft/class_1282;)Z"))
    private boolean prominentbase$wrapTryUseTotem(class_1309 instance, class_1282 source, Operation<Boolean> original) {
        // Returning early skips both the original call and the challenge interception for this
        // damage type.
        if (source.method_49708(TRIPPED_AND_FELL_DAMAGE)) {
            return false;
        }
        boolean result = original.call(instance, source);
        // The class_1657 cast is reached only after method_31747 is true. The delegate's boolean
        // replaces the false result, and a true result is passed through as is.
        if (!result && this.method_31747() && MythicChallenge.isChallengeWorld(this.method_37908())) {
            return LivingEntityMixinDelegate.interceptDeathInChallenge((class_1657) (Object) this);
        }
        return result;
    }
}
