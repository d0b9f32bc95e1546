/*
 * A stationary trader mob that uses the registry trade list with id skellak and has no dialogue.
 * When a player allowed by DelegatedUtils interacts on the server, it bakes that list once from
 * the registry and opens the trade screen. While screens are open, it rechecks each owner every 20
 * ticks and closes the screens of owners who are no longer allowed. At spawn it fixes a yaw facing
 * the nearest player, keeps that yaw every tick and saves it to NBT. On the client it loops a
 * sitting animation and cycles flame bones.
 */
package garbevan.prominentbase.entity;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import garbevan.prominentbase.util.DelegatedUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;
import mod.azure.azurelib.rewrite.model.AzBone;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Skellak extends class_1308 implements CinderTraderEntity {
    private static final double MAX_HEALTH = 7.616464E6;
    public static final class_2960 TRADES_ID = ProminentBase.id("skellak");

    /**
     * Used only on the client, where tick sends the sitting command every tick.
     */
    private final SkellakAnimationDispatcher animationDispatcher = new SkellakAnimationDispatcher(this);

    /**
     * Raw trade list. It stays null until the first allowed interaction or a call to setTrades.
     */
    @Nullable
    private TradeDataList trades;
    /**
     * Baked picks from the raw list. A non-null value means the registry is not read again on
     * later interactions.
     */
    @Nullable
    private BakedTradeList tradeList;
    /**
     * Trade screens that are currently open, added by createTradesHandler. The server tick scans
     * this list to close screens for players who are no longer allowed.
     */
    private final List<CinderTraderScreenHandler> handlers = new ArrayList<>();
    private final List<DialogueScreenHandler> dialogueHandlers = new ArrayList<>();

    /**
     * Stays 0 when no player is within 16 blocks at spawn.
     */
    private float finalYaw = 0;

    public Skellak(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, MAX_HEALTH);
    }

    @Override
    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) {
        // Nothing happens on the client. Every path returns SUCCESS, so the interaction is
        // consumed even when trading is denied.
        if (!method_37908().method_8608() && player instanceof class_3222 serverPlayer) {
            if (!DelegatedUtils.skellakTradesAllowed(serverPlayer))
                return class_1269.field_5812;
            if (tradeList == null) {
                TradeDataList registryTrades = ProminentBaseRegistries
                        .getTradeDataListRegistry(method_37908()).method_10223(TRADES_ID);
                // If the registry has no skellak entry, tradeList stays null and no screen opens.
                if (registryTrades != null)
                    setTrades(registryTrades, System.currentTimeMillis());
            }
            if (tradeList != null)
                serverPlayer.method_17355(this);
        }
        return class_1269.field_5812;
    }

    @Override
    @Nullable
    public TradeDataList getTrades() {
        return trades;
    }

    @Override
    @Nullable
    public BakedTradeList getBakedTrades() {
        return tradeList;
    }

    @Override
    public void setTrades(TradeDataList trades, long timestamp) {
        this.trades = trades;
        // The picks depend on the timestamp, this entity and its random, so separate Skellaks can
        // bake different lists from the same raw data.
        tradeList = trades.pickTrades(new TradeDataList.TradeDataContext(
                timestamp,
                this,
                field_5974
        ));
    }

    @Override
    public void setBakedTrades(BakedTradeList trades) {
        // Replaces only the baked picks and leaves the raw list unchanged.
        tradeList = trades;
    }

    @Override
    public void removeHandler(CinderTraderScreenHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void addHandler(CinderTraderScreenHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void setDialogue(DialogueDefinition dialogue) {
        // Skellak has no dialogue.
    }

    @Override
    @Nullable
    public DialogueDefinition getDialogue() {
        return null;
    }

    @Override
    public void removeDialogueHandler(DialogueScreenHandler handler) {
        dialogueHandlers.remove(handler);
    }

    @Override
    public void addDialogueHandler(DialogueScreenHandler handler) {
        dialogueHandlers.add(handler);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        if (method_37908().method_8608()) {
            animationDispatcher.sit();
        } else {
            // Force the body's turn
            method_36456(finalYaw);
            method_5847(finalYaw);

            // Ensure trades are still allowed
            if (!handlers.isEmpty() && field_6012 % 20 == 0) {
                // Iterating a copy keeps the loop valid if closing a screen removes its handler
                // from the list.
                for (CinderTraderScreenHandler handler : List.copyOf(handlers)) {
                    class_3222 owner = handler.getOwner();
                    // Handlers with no owner are skipped, since only server-player handlers get an
                    // owner.
                    if (owner != null && !DelegatedUtils.skellakTradesAllowed(owner)) {
                        owner.method_7346();
                    }
                }
            }
        }
    }

    @Override
    public boolean method_30948() {
        // Returning true makes the entity collidable.
        return true;
    }

    @Override
    public void method_6005(double strength, double x, double z) {
        // No knockback.
    }

    @Override
    public boolean method_5679(class_1282 damageSource) {
        // The mob is invulnerable to every source except one whose attacker is a creative-mode
        // player. For example, a survival player's hit is ignored while a creative player's hit
        // goes through.
        return !(damageSource.method_5529() instanceof class_1657 player && player.method_7337());
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        // Uses the nearest player within 16 blocks. Taking the opposite of that player's
        // horizontal facing snaps the yaw to a cardinal direction pointing back at them, so a
        // player facing north leaves the mob facing south.
        class_1657 player = world.method_18460(this, 16);
        if (player != null) {
            finalYaw = player.method_5735().method_10153().method_10144();
        }

        return super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
    }

    @Override
    public boolean method_17326() {
        // Returning true keeps the mob from despawning.
        return true;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The fixed yaw is saved so the mob keeps facing the same way after a reload.
        nbt.method_10548("final_yaw", finalYaw);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // A missing final_yaw key reads as 0.
        finalYaw = nbt.method_10583("final_yaw");
    }

    public static class SkellakAnimator extends AzEntityAnimator<Skellak> {
        private static final class_2960 ANIMATIONS = ProminentBase.id("animations/entity/skellak.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<Skellak> container) {
            // The sitting command finds this controller by its name, base_controller.
            container.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        public void setCustomAnimations(Skellak animatable, float partialTicks) {
            super.setCustomAnimations(animatable, partialTicks);

            // Animate the flame by toggling bone visibility manually.
            int currentFrame = (int)((animatable.field_6012 + partialTicks) * 0.5);
            currentFrame %= 8; // 8 frames/states.

            for (int i = 0; i < 8; i++) {
                Optional<AzBone> flame = context().boneCache().getBakedModel().getBone("flame_" + i);
                // Bones missing from the baked model are skipped rather than treated as errors.
                if (flame.isPresent())
                    flame.get().setHidden(currentFrame != i);
            }
        }

        @Override
        public @NotNull class_2960 getAnimationLocation(Skellak animatable) {
            return ANIMATIONS;
        }
    }

    public record SkellakAnimationDispatcher(Skellak entity) {
        /**
         * Loops the sitting animation on base_controller.
         */
        private static final AzCommand SITTING_COMMAND =
                AzCommand.create("base_controller", "sitting", AzPlayBehaviors.LOOP);

        public void sit() {
            SITTING_COMMAND.sendForEntity(entity);
        }
    }
}
