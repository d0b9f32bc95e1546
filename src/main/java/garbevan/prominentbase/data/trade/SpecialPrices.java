package garbevan.prominentbase.data.trade;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Registry of {@link SpecialPrice} implementations by id.
 */
public class SpecialPrices {
    private static final Map<class_2960, SpecialPrice> PRICES = new HashMap<>();

    public static void register(class_2960 id, SpecialPrice price) {
        PRICES.put(id, price);
    }

    /** Resolve a JSON-supplied price id to a SpecialPrice impl. Returns null
     *  if the id is empty (no special price), can't be parsed, or refers to a
     *  non-registered implementation. */
    @Nullable
    public static SpecialPrice get(TradeData trade) {
        if (trade.specialPrice().isEmpty()) return null;
        var id = class_2960.method_12829(trade.specialPrice());
        if (id == null) return null;
        return PRICES.get(id);
    }
}
