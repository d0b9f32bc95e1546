/*
 * One entry of a trade list, which yields the trades it could offer and the trades it picks for a
 * given context. Entries either carry a "type" field and are decoded by the codec of the
 * registered entry type, or are a bare TradeData that gets wrapped as a Single.
 */
package garbevan.prominentbase.data.trade;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface TradeDataListEntry {
    Codec<TradeDataListEntry> TYPED_CODEC = ProminentBaseRegistries.TRADE_DATA_LIST_ENTRY_TYPE.method_39673().dispatch(
            "type",
            TradeDataListEntry::getType,
            TradeDataListEntryType::codec
    );

    /**
     * Decoding tries the typed form first and falls back to a plain TradeData. Encoding always
     * takes the typed form, so even a wrapped Single is written with its "type" field.
     */
    Codec<TradeDataListEntry> CODEC = Codec
            .either(TYPED_CODEC, TradeData.CODEC)
            .xmap(either -> {
                return either.map(Function.identity(), TradeDataListEntryType.Single::new);
            }, Either::left);

    List<TradeData> getAllPossibleTrades();
    List<TradeData> pickTradeData(TradeDataList.TradeDataContext context);
    /**
     * By default an entry schedules no change and reports no previous change.
     */
    default Optional<Long> getNextScheduledChange(TradeDataList.TradeDataContext context) {
        return Optional.empty();
    }
    default Optional<Long> getPreviousChange(TradeDataList.TradeDataContext context) {
        return Optional.empty();
    }
    TradeDataListEntryType<?> getType();
}
