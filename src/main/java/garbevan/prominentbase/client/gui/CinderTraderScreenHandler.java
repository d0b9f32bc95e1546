/*
 * Backs the trader menu. It holds two synced properties, the baked trade list and the trader
 * entity id, adds the player's 36 inventory slots, and processes Trade messages sent by the
 * screen. A message is checked in order for index, checksum, unlock gating, stock, cinders, price
 * items and special price before anything is taken. Prices are then removed, rewards given, and
 * limited stock is reduced on both the synced list and the trader entity. method_7597 keeps the
 * menu valid only while the trader is alive, in the player's world and within distance 8.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.data.trade.SpecialPrice;
import garbevan.prominentbase.data.trade.SpecialPrices;
import garbevan.prominentbase.data.trade.TradeData;
import garbevan.prominentbase.data.trade.TradeGating;
import garbevan.prominentbase.entity.CinderTraderEntity;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;

import io.wispforest.owo.client.screens.SyncedProperty;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class CinderTraderScreenHandler extends class_1703 {
    /**
     * Starts as BakedTradeList.EMPTY; the Trade handler replaces it with a reduced-stock copy
     * after each limited purchase.
     */
    public final SyncedProperty<BakedTradeList> trades = this.createProperty(BakedTradeList.class, BakedTradeList.EMPTY);
    /**
     * The trader's entity id, used to find the trader in the player's world for the portrait,
     * stock sync, removal and range checks.
     */
    public final SyncedProperty<Integer> serkonidId = this.createProperty(Integer.class, 0);

    @Nullable
    private class_3222 owner;

    public void setOwner(class_3222 player) {
        owner = player;
    }

    @Nullable
    public class_3222 getOwner() {
        return owner;
    }

    public CinderTraderScreenHandler(int syncId, class_1661 playerInventory) {
        super(ProminentBaseScreenHandlers.CINDER_TRADER_SCREEN_HANDLER, syncId);

        // Main inventory slots 9 to 35 go in three rows of 9 at an 18-pixel pitch from (8, 120),
        // and hotbar slots 0 to 8 go at y 178. For example, i = 10 maps to slot 19 at (26, 138).
        int xOffset = 8;
        int yOffset = 120;
        for(int i = 0; i < 27; i++) {
            this.method_7621(new class_1735(playerInventory, 9 + i, xOffset + (i % 9) * 18, yOffset + (i / 9) * 18));
        }

        for(int i = 0; i < 9; i++) {
            this.method_7621(new class_1735(playerInventory, i, xOffset + (i * 18), 58 + yOffset));
        }

        this.addServerboundMessage(Trade.class, message -> {
            var tradeList = trades.get().trades();
            // An index outside the list yields null, so a negative or too-large index is rejected.
            var trade = message.tradeIndex() >= 0 && message.tradeIndex() < tradeList.size() ? tradeList.get(message.tradeIndex()) : null;
            if (trade == null) {
                ProminentBase.LOGGER.warn("Received invalid trade index {} from player {}", message.tradeIndex(), player().method_5820());
                return;
            }

            // Compares against the entry now at that index, so a request built from an older list
            // that points at a different trade is refused.
            if (message.checksum() != getChecksum(trade)) {
                ProminentBase.LOGGER.warn("Received invalid trade checksum {} from player {}", message.checksum(), player().method_5820());
                return;
            }

            // Unlock gating is checked only when the player is a class_3222.
            if (player() instanceof class_3222 serverPlayer) {
                if (!TradeGating.isUnlocked(trade, serverPlayer)) {
                    ProminentBase.LOGGER.warn("Player {} attempted to buy advancement-locked trade", player().method_5820());
                    return;
                }
            }

            // Zero means sold out; a negative stock passes here and is never reduced below.
            if (trade.stock() == 0) {
                ProminentBase.LOGGER.warn("Player {} attempted to buy sold-out trade", player().method_5820());
                return;
            }

            if (CindersHelper.getCinders(playerInventory.field_7546) < trade.priceCinders()) {
                ProminentBase.LOGGER.warn("Not enough cinders to trade with player {}", player().method_5820());
                return;
            }

            for (var item : trade.priceItems()) {
                if (playerInventory.field_7546.method_31548().method_18861(item.method_7909()) < item.method_7947()) {
                    ProminentBase.LOGGER.warn("Not enough items to trade with player {}", player().method_5820());
                    return;
                }
            }

            SpecialPrice specialPrice = null;
            // A trade with an empty specialPrice name skips this block entirely.
            if (!trade.specialPrice().isEmpty()) {
                specialPrice = SpecialPrices.get(trade);
                if (specialPrice == null) {
                    ProminentBase.LOGGER.warn("Unknown special price {} on trade requested by player {}", trade.specialPrice(), player().method_5820());
                    return;
                }
                if (!specialPrice.canPay(player())) {
                    ProminentBase.LOGGER.warn("No eligible special price payment for trade with player {}", player().method_5820());
                    return;
                }
            }

            // Every check has passed by this point, so payment starts only once all requirements
            // are met; the special price is taken before items and cinders.
            if (specialPrice != null && !specialPrice.takePayment((class_3222) player())) {
                ProminentBase.LOGGER.warn("Failed to take special price payment from player {}", player().method_5820());
                return;
            }

            // Take the prices
            for (var item : trade.priceItems()) {
                // Passes a predicate matching the price item and the price count.
                playerInventory.method_29280(it -> it.method_31574(item.method_7909()), item.method_7947(), new class_1277(class_1802.field_8077.method_7854()));
            }
            CindersHelper.removeCinders((class_3222) player(), trade.priceCinders());

            // And give rewards
            for (var item : trade.rewardItems()) {
                var reward = item.method_7972();

                if (specialPrice != null) {
                    reward = specialPrice.processReward((class_3222) player(), reward);
                }

                // Drop the reward if the inventory has no empty slot
                if (player().method_31548().method_7376() == -1) {
                    player().method_7328(reward, false);
                } else {
                    player().method_7270(reward);
                }
            }
            CindersHelper.addCinders((class_3222) player(), trade.rewardCinders());

            // Only non-negative stock is tracked; each purchase lowers it by one on the synced
            // list.
            if (trade.stock() >= 0) {
                // Decrease the stock
                trades.set(trades.get().withReducedStock(trade, 1));

                // Also sync to the trader entity
                class_1297 trader = player().method_37908().method_8469(serkonidId.get());
                if (trader instanceof CinderTraderEntity cinderTrader) {
                    BakedTradeList bakedTrades = cinderTrader.getBakedTrades();
                    if (bakedTrades != null) {
                        cinderTrader.setBakedTrades(bakedTrades.withReducedStock(trade, 1));
                    }
                }
            }
        });
    }

    /**
     * Sent by the screen: the trade's position in the synced list and its getChecksum value.
     */
    public record Trade(int tradeIndex, int checksum) { }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);

        // Removes this handler from the trader entity if the entity can still be found.
        class_1297 trader = player.method_37908().method_8469(serkonidId.get());
        if (trader instanceof CinderTraderEntity cinderTrader) {
            cinderTrader.removeHandler(this);
        }
    }

    public class_1799 method_7601(class_1657 player, int quickMovedSlotIndex) {
        // Always returns field_8037 and moves nothing.
        return class_1799.field_8037;
    }

    public boolean method_7597(class_1657 player) {
        var trader = player.method_37908().method_8469(serkonidId.get());

        // A missing or non-living trader, another world, or distance beyond 8 all make this return
        // false.
        if (trader != null && trader.method_5805()) {
            if (trader.method_37908() != player.method_37908()) {
                return false;
            }

            if (!trader.method_19538().method_24802(player.method_19538(), 8d)) {
                return false;
            }

            return true;
        }
        return false;
    }

    public record UpdateTrades(BakedTradeList tradeList, long remainingTime) { }

    /**
     * Hashes the cinder amounts, each stack's item key, count and method_7969, and the special
     * price name. Stock and group are left out, so a stock change does not invalidate a checksum
     * the client already holds.
     */
    public static int getChecksum(TradeData tradeData) {
        // Only trading-related fields go into the checksum
        var priceCinders = tradeData.priceCinders();
        var rewardCinders = tradeData.rewardCinders();
        var priceItems = tradeData.priceItems().stream().map(it -> Objects.hash(it.method_7909().method_7876(), it.method_7947(), it.method_7969())).toArray();
        var rewardItems = tradeData.rewardItems().stream().map(it -> Objects.hash(it.method_7909().method_7876(), it.method_7947(), it.method_7969())).toArray();
        return Objects.hash(priceCinders, rewardCinders, Arrays.hashCode(priceItems), Arrays.hashCode(rewardItems), tradeData.specialPrice());
    }
}
