/*
 * An immutable snapshot of trades whose cycle timing is already resolved, with a timestamp and
 * optional times for the next scheduled change and the previous change. Every modifier builds a
 * new record and leaves the original as it was, so callers must keep the returned value. CODEC
 * reads and writes the snapshot.
 */
package garbevan.prominentbase.data.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 *  A form of TradeList where cycle timing has already been resolved.
 */
public record BakedTradeList(long timestamp, List<TradeData> trades,
							 Optional<Long> nextScheduledChange, Optional<Long> previousChange) {
    /**
     * The timestamp and the trades are required fields. An empty Optional time is left out when
     * encoding, and a missing one decodes to empty.
     */
    public static final Codec<BakedTradeList> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("timestamp").forGetter(BakedTradeList::timestamp),
            Codec.list(TradeData.CODEC).fieldOf("trades").forGetter(BakedTradeList::trades),
            Codec.LONG.optionalFieldOf("nextScheduledChange").forGetter(BakedTradeList::nextScheduledChange),
            Codec.LONG.optionalFieldOf("previousChange").forGetter(BakedTradeList::previousChange)
    ).apply(instance, BakedTradeList::new));

    public BakedTradeList withTimestamp(long timestamp) {
        return new BakedTradeList(timestamp, trades, nextScheduledChange, previousChange);
    }

    public BakedTradeList filtered(Predicate<TradeData> predicate) {
        return new BakedTradeList(timestamp, trades.stream().filter(predicate).toList(), nextScheduledChange, previousChange);
    }

    /**
     * Trades are matched by record equality, so every trade equal to the given one is reduced, not
     * only the first. If none match, the list keeps the same contents.
     */
    public BakedTradeList withReducedStock(TradeData trade, int count) {
        return new BakedTradeList(timestamp, trades.stream()
                .map(it -> it.equals(trade) ? it.withReducedStock(count) : it)
                .toList(), nextScheduledChange, previousChange);
    }

    /**
     * Timestamp 0, no trades and no change times.
     */
    public static final BakedTradeList EMPTY = new BakedTradeList(0, List.of(), Optional.empty(), Optional.empty());
}
