/*
 * Holds a lottery table: a default rarity plus its entries, decoded from data through CODEC. The
 * constructor keeps the decoded entry list for encoding and equality. It also copies every entry
 * into a WeightedEntryList, passing the entry's own weight, which entries() exposes. Each entry
 * carries items, a weight, its own rarity and a cinders count. Rarity serializes by its lowercase
 * id.
 */
package garbevan.prominentbase.data.lottery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.data.WeightedEntryList;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1799;
import net.minecraft.class_3542;

public final class LotteryData {
    private final LotteryEntry.Rarity rarity;
    /**
     * Built only in the constructor from entryList; the codec never reads it.
     */
    private final WeightedEntryList<LotteryEntry> entries;

    /**
     * Holds no entries, so its weighted list is empty too.
     */
    public static final LotteryData EMPTY = new LotteryData(LotteryEntry.Rarity.COMMON, List.of());
    public static final Codec<LotteryData> CODEC = RecordCodecBuilder.create(
        (instance) -> instance.group(
            LotteryEntry.Rarity.CODEC.optionalFieldOf("rarity", LotteryEntry.Rarity.COMMON).forGetter(it -> it.rarity),
            LotteryEntry.CODEC.listOf().fieldOf("entries").forGetter(it -> it.entryList)
        ).apply(instance, LotteryData::new)
    );
    /**
     * Kept so the codec re-encodes, and equals compares, the list exactly as it was given.
     */
    private final List<LotteryEntry> entryList;

    private LotteryData(LotteryEntry.Rarity rarity, List<LotteryEntry> entries) {
        this.rarity = rarity;
        this.entryList = entries;
        this.entries = new WeightedEntryList<>();

        // Entries are added one at a time, so a duplicate entry is added twice.
        for (LotteryEntry entry : entries) {
            this.entries.method_35093(entry, entry.weight);
        }
    }

    public WeightedEntryList<LotteryEntry> entries() {
        return entries;
    }

    public LotteryEntry.Rarity rarity() {
        return rarity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (LotteryData) obj;
        // Compares the plain list, not the weighted list built from it.
        return this.rarity == that.rarity && Objects.equals(this.entryList, that.entryList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rarity, entryList);
    }

    public record LotteryEntry(List<class_1799> items, int weight, Rarity rarity, int cinders) {
        public static final LotteryEntry EMPTY = new LotteryEntry(List.of(), 0, LotteryEntry.Rarity.COMMON, 0);

        public LotteryEntry() {
            this(List.of(), 0, LotteryEntry.Rarity.COMMON, 0);
        }

        /**
         * Only "weight" is required; {"weight": 5} decodes to no items, COMMON rarity and 0
         * cinders.
         */
        public static final Codec<LotteryEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_1799.field_24671.listOf().optionalFieldOf("items", List.of()).forGetter(LotteryEntry::items),
            Codec.INT.fieldOf("weight").forGetter(LotteryEntry::weight),
            LotteryEntry.Rarity.CODEC.optionalFieldOf("rarity", LotteryEntry.Rarity.COMMON).forGetter(LotteryEntry::rarity),
            Codec.INT.optionalFieldOf("cinders", 0).forGetter(LotteryEntry::cinders)
        ).apply(instance, (items, weight, rarity, cinders) -> new LotteryEntry(items, weight, rarity, cinders)));

        public enum Rarity implements class_3542 {
            /**
             * The offsets run 0 to 5 in the same order as the constants are declared.
             */
            COMMON("common", 0, 0x86928A),
            UNCOMMON("uncommon", 1, 0xBEF537),
            RARE("rare", 2, 0x3BEBE3),
            EPIC("epic", 3, 0xF66EFF),
            LEGENDARY("legendary", 4, 0xFDDB32),
            MYTHIC("mythic", 5, 0xFF5F4D);

            public static final Codec<Rarity> CODEC = class_3542.method_28140(Rarity::values);
            private final int offset;
            private final String id;
            private final int color;

            private Rarity(String id, int offset, int color) {
                this.offset = offset;
                this.id = id;
                this.color = color;
            }

            /**
             * Returns the lowercase id given to the constructor, such as "common".
             */
            public String method_15434() {
                return this.id;
            }

            public int getOffset() {
                return this.offset;
            }

            public int getColor() {
                return color;
            }
        }
    }
}
