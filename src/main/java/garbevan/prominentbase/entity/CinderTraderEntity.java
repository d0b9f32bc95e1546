/*
 * Shared behaviour for entities that open either a trade screen or a dialogue screen. Implementors
 * store the raw and baked trade lists, the dialogue and the open screen handlers. The default
 * createMenu chooses a trade screen when raw trades are set, otherwise a dialogue screen when an
 * effective dialogue exists, and otherwise returns no menu. Each handler it builds is passed back
 * through addHandler or addDialogueHandler, which have matching remove methods.
 */
package garbevan.prominentbase.entity;

import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.data.trade.TradeData;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.data.trade.TradeGating;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_5568;

import org.jetbrains.annotations.Nullable;

public interface CinderTraderEntity extends class_3908, class_5568 {
    TradeDataList getTrades();
    BakedTradeList getBakedTrades();
    void removeHandler(CinderTraderScreenHandler handler);
    void addHandler(CinderTraderScreenHandler handler);
    void setTrades(TradeDataList trades, long timestamp);
    void setBakedTrades(BakedTradeList trades);

    void setDialogue(DialogueDefinition dialogue);
    DialogueDefinition getDialogue();
    @Nullable
    default DialogueDefinition getEffectiveDialogue() {
        return getDialogue();
    }
    void removeDialogueHandler(DialogueScreenHandler handler);
    void addDialogueHandler(DialogueScreenHandler handler);

    /**
     * Checks membership in the baked list, not the raw one, so a result is only true for trades
     * that were actually picked.
     */
    default boolean hasTrade(TradeData trade) {
        return getBakedTrades().trades().contains(trade);
    }

    @Override
    default class_2561 method_5476() {
        // The menu title is empty text, so the screen gets no name from the entity.
        return class_2561.method_43473();
    }

    @Nullable
    @Override
    default class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // The choice depends on the raw trade list, so an entity with trades set never shows its
        // dialogue here.
        if (getTrades() != null)
            return createTradesHandler(syncId, playerInventory);
        else if (getEffectiveDialogue() != null)
            return createDialogueHandler(syncId, playerInventory, player);
        else return null;
    }

    default class_1703 createTradesHandler(int syncId, class_1661 playerInventory) {
        CinderTraderScreenHandler handler = new CinderTraderScreenHandler(syncId, playerInventory);
        BakedTradeList tradeList = getBakedTrades();
        // Gating is applied only when the inventory belongs to a server player, and the handler's
        // owner is set only in that case. A client-side handler keeps the unfiltered list and has
        // no owner.
        if (playerInventory.field_7546 instanceof class_3222 player) {
            handler.setOwner(player);
            tradeList = TradeGating.filterFor(tradeList, player);
        }
        // Array wrapper so the lambda can reassign the list
        BakedTradeList[] trades = new BakedTradeList[] {tradeList};
        // The scheduled change is turned into a value relative to now. For example, a change due
        // 60000 later than System.currentTimeMillis() becomes a timestamp of 60000.
        tradeList.nextScheduledChange().ifPresent(it ->
                trades[0] = trades[0].withTimestamp(it - System.currentTimeMillis())
        );

        handler.trades.set(trades[0]);
        handler.serkonidId.set(method_5628());
        addHandler(handler);
        return handler;
    }

    @Nullable
    default class_1703 createDialogueHandler(int syncId, class_1661 playerInventory, class_1657 player) {
        DialogueScreenHandler handler = new DialogueScreenHandler(syncId, playerInventory);
        // The definition is set only for a server player. A handler built for any other player has
        // none.
        if (player instanceof class_3222 serverPlayer) {
            handler.setDialogueDefinition(getEffectiveDialogue());
        }
        handler.entityId.set(method_5628());
        addDialogueHandler(handler);
        return handler;
    }
}
