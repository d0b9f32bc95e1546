package garbevan.prominentbase.mixin.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.authlib.GameProfile;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;

import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the inventory when respawning out of a Mythic Challenge world, and moves players whose
 * save points at a challenge world without a live challenge back to the overworld spawn.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin extends class_1657 {
    @Shadow @Final public MinecraftServer field_13995;

    private ServerPlayerEntityMixin(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(world, pos, yaw, gameProfile);
    }

    @WrapOperation(method = "method_14203(Lnet/minecraft/class_3222;Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1928;method_8355(Lnet/minecraft/class_1928$class_4313;)Z"))
    private boolean prominentbase$keepInventoryOnRespawn(class_1928 instance, class_1928.class_4313<class_1928.class_4310> rule, Operation<Boolean> original, class_3222 oldPlayer) {
        // The original rule lookup runs first, so the game rule's own value still applies
        // everywhere; a challenge world only adds a true on top of it.
        return original.call(instance, rule) || MythicChallenge.isChallengeWorld(oldPlayer.method_37908());
    }

    /**
     * When the player is saved in a challenge world that no longer has a challenge, rewrites the
     * save so they load at the overworld spawn in survival.
     */
    @Inject(method = "method_5652(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void prominentbase$writeCustomDataToNbt(class_2487 nbt, CallbackInfo ci) {
        // The cast goes through Object because the compiler only sees the mixin class, not the
        // player class it is applied to.
        class_3222 player = (class_3222)(Object)this;

        // Not in any challenge world — leave the save completely untouched.
        if (!MythicChallenge.isChallengeWorld(player.method_37908())) return;
        class_2960 worldId = player.method_37908().method_27983().method_29177();

        // The challenge for this world is still live — leave the save untouched.
        try {
            // Any failure while resolving the challenge returns here, so a lookup error leaves the
            // save as already written and never moves the player.
            MythicChallengesComponent component = MythicChallengesComponent.KEY.get(player.method_7327());
            if (component.getChallenge(MythicChallenge.uuidFromWorld(player.method_37908())) != null) return;
        } catch (Throwable t) {
            // Log and skip.
            ProminentBase.LOGGER.error("Could not resolve challenge for world {}, leaving player {} data untouched", worldId, player.method_5667(), t);
            return;
        }

        ProminentBase.LOGGER.info("Player {} saved in stale challenge world {}, parking at overworld spawn", player.method_5667(), worldId);

        // This injects at the method tail, so these keys overwrite the values the write method has
        // already put into nbt.
        nbt.method_10582("Dimension", "minecraft:overworld");

        // Example: a spawn block of (10, 64, -5) is saved as Pos (10.5, 65.0, -4.5), which is the
        // block's horizontal centre one block higher.
        class_2338 spawn = this.field_13995.method_30002().method_43126();
        class_2499 posList = new class_2499();
        posList.add(class_2489.method_23241(spawn.method_10263() + 0.5));
        posList.add(class_2489.method_23241(spawn.method_10264() + 1.0));
        posList.add(class_2489.method_23241(spawn.method_10260() + 0.5));
        nbt.method_10566("Pos", posList);

        // Reset game mode to survival
        nbt.method_10569("playerGameType", class_1934.field_9215.method_8379());
    }
}
