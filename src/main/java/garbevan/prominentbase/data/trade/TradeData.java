/*
 * Describes one trade: a price in cinders and items, a reward in cinders and items, a group, a
 * stock count, a description key, an advancement id and a special-price id. The codec supplies a
 * default for every field, so a sparse JSON object still decodes. withReducedStock returns a copy
 * with lower stock, and BakedTradeList.withReducedStock applies it to matching trades.
 */
package garbevan.prominentbase.data.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.ProminentBase;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_3542;

public record TradeData(int priceCinders, List<class_1799> priceItems, int rewardCinders, List<class_1799> rewardItems,
                        TradeGroup group, int stock, String traderDescriptionKey, String advancement, String specialPrice) {
    /**
     * Each orElse gives the default when its field is missing and also when the field's value
     * fails to decode. A bad value is therefore replaced silently and does not fail the whole
     * trade.
     */
    public static final Codec<TradeData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("price_cinders")
                    .orElse(0)
                    .forGetter(TradeData::priceCinders),
            class_1799.field_24671.listOf().fieldOf("price_items")
                    .orElse(List.of())
                    .forGetter(TradeData::priceItems),
            Codec.INT.fieldOf("reward_cinders")
                    .orElse(0)
                    .forGetter(TradeData::rewardCinders),
            class_1799.field_24671.listOf().fieldOf("reward_items")
                    .orElse(List.of())
                    .forGetter(TradeData::rewardItems),
            TradeGroup.CODEC.fieldOf("group")
                    .orElse(TradeGroup.TRADE)
                    .forGetter(TradeData::group),
            Codec.INT.fieldOf("stock")
                    .orElse(-1)
                    .forGetter(TradeData::stock),
            Codec.STRING.fieldOf("trader_description_key")
                    .orElse("...")
                    .forGetter(TradeData::traderDescriptionKey),
            /** Optional advancement id gating this trade. When empty, the
             *  trade is always available. Empty default keeps older JSONs
             *  working. */
            Codec.STRING.fieldOf("advancement")
                    .orElse("")
                    .forGetter(TradeData::advancement),
            /** Optional special-price id. Resolves to a {@link SpecialPrice}
             *  impl registered via {@link SpecialPrices#register}. Empty
             *  default means no special price. */
            Codec.STRING.fieldOf("special_price")
                    .orElse("")
                    .forGetter(TradeData::specialPrice)
    ).apply(instance, TradeData::new));

    /**
     * The new stock is clamped at 0. For example, stock 5 with count 2 gives 3, and stock 1 with
     * count 3 logs a warning and gives 0. The default stock of -1 also warns for any count of 0 or
     * more and becomes 0.
     */
    public TradeData withReducedStock(int count) {
        if (count > stock) {
            ProminentBase.LOGGER.warn("Tried to reduce stock by {} when {} is available", count, stock);
        }

        return new TradeData(priceCinders, priceItems, rewardCinders, rewardItems, group, Math.max(0, stock - count), traderDescriptionKey, advancement, specialPrice);
    }

    /**
     * These ids are the serialized group names. A trade whose group is missing decodes as TRADE.
     */
    public enum TradeGroup implements class_3542 {
        SELL("sell"),
        BUY("buy"),
        TRADE("trade");

        private final String id;

        TradeGroup(String id) {
            this.id = id;
        }

        @Override
        public String method_15434() {
            return this.id;
        }

        /**
         * The codec is built over every constant from values(), so a new constant needs no change
         * here.
         */
        public static final Codec<TradeGroup> CODEC = class_3542.method_28140(TradeGroup::values);
    }
}
