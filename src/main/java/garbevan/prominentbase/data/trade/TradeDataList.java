/*
 * Turns a decoded list of trade entries into a BakedTradeList for one context. A missing "trades"
 * field decodes as an empty list.
 */
package garbevan.prominentbase.data.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_5819;

public record TradeDataList(List<TradeDataListEntry> trades) {
    public static final Codec<TradeDataList> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.list(TradeDataListEntry.CODEC).fieldOf("trades")
                    .orElse(List.of())
                    .forGetter(TradeDataList::trades)
    ).apply(instance, TradeDataList::new));

    /**
     * The baked list holds every entry's picked trades concatenated in entry order, the earliest
     * next scheduled change and the latest previous change. Entries that return an empty Optional
     * are skipped, so next changes of 500 and 200 give 200, and no values at all give an empty
     * Optional.
     */
    public BakedTradeList pickTrades(TradeDataContext context) {
        return new BakedTradeList(
                context.timestamp(),
                trades.stream().flatMap(it -> it.pickTradeData(context).stream()).toList(),
                trades.stream().map(it -> it.getNextScheduledChange(context)).filter(Optional::isPresent).map(Optional::get).min(Long::compare),
                trades.stream().map(it -> it.getPreviousChange(context)).filter(Optional::isPresent).map(Optional::get).max(Long::compare));
    }

    public record TradeDataContext(long timestamp, class_1297 entity, class_5819 random) {
    }
}
