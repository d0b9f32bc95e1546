package garbevan.prominentbase.data.trade;

import net.minecraft.class_161;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Per-trade gating helpers. Handles advancement gating
 * ({@link TradeData#advancement()}).
 */
public final class TradeGating {
    private TradeGating() {}

    /**
     *  Whether the trade is available to this player. When {@code advancement}
     *  is empty, returns true (no gate). When {@code advancement} is set but
     *  doesn't resolve to a real entry, returns true (misconfigured gates are
     *  treated as transparent rather than locked-out).
     */
    public static boolean isUnlocked(TradeData trade, class_3222 player) {
        String advancement = trade.advancement();
        if (advancement == null || advancement.isBlank()) return true;
        class_2960 id = class_2960.method_12829(advancement);
        if (id == null) return true;

        var server = player.method_5682();
        if (server == null) return true;

        class_161 entry = server.method_3851().method_12896(id);
        if (entry == null) return true;

        return player.method_14236().method_12882(entry).method_740();
    }

    /**
     *  Strip out trades the player isn't allowed to take. Returns a new
     *  {@link BakedTradeList}, or the input unchanged when the list or the
     *  player is null.
     */
    public static BakedTradeList filterFor(BakedTradeList list, class_3222 player) {
        if (list == null || player == null) return list;
        return list.filtered(trade -> isUnlocked(trade, player));
    }
}
