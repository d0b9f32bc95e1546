/*
 * Defines the kinds of trade list entry, each wrapping the codec that decodes it, and registers
 * SINGLE and TIMED when the class is initialised. A Single entry yields its one trade at any time.
 * A Timed entry holds several trades and uses a cron schedule to choose one per cron cycle, either
 * by stepping through the list or by seeding a random pick with the next fire time. It also
 * reports the next and previous fire times so the baked list knows when it changes. Static helpers
 * split millisecond durations into day, hour, minute and second parts and render them as text.
 */
package garbevan.prominentbase.data.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.trade.timing.TradeTimingUtils;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3542;

import org.apache.logging.log4j.core.util.CronExpression;

public record TradeDataListEntryType<T extends TradeDataListEntry>(Codec<T> codec) {
    public static final TradeDataListEntryType<Single> SINGLE =
            register("single", Single.CODEC);
    
    public static final TradeDataListEntryType<Timed> TIMED =
            register("timed", Timed.CODEC);

    /**
     * The body is empty: calling it forces class initialisation, which runs the two static
     * register calls above.
     */
    public static void registerTradeDataListEntryTypes() { }

    public record Single(TradeData trade) implements TradeDataListEntry {
        public static final Codec<Single> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                TradeData.CODEC.fieldOf("trade")
                        .forGetter(Single::trade)
        ).apply(instance, Single::new));

        @Override
        public List<TradeData> getAllPossibleTrades() {
            return List.of(trade);
        }

        /**
         * The context is ignored, so the result is the same at any time.
         */
        @Override
        public List<TradeData> pickTradeData(TradeDataList.TradeDataContext context) {
            return List.of(trade);
        }

        @Override
        public TradeDataListEntryType<?> getType() {
            return SINGLE;
        }
    }

    /**
     *  Picks a trade from a list of trades based on the given mode and the
     *  current cycle of the cron expression.
     */
    public record Timed(List<TradeData> trades, CronExpression cron, int cycleOffset, Mode mode) implements TradeDataListEntry {
        /**
         * A malformed cron string makes CronExpression throw ParseException, which is rethrown
         * unchecked. Decoding therefore throws instead of returning an error result. Encoding goes
         * back through toString.
         */
        private static final Codec<CronExpression> CRON_CODEC = Codec.STRING.xmap(expression -> {
            try {
                return new CronExpression(expression);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }, CronExpression::toString);

        /**
         * This is the schedule used when "cron" is absent. In this seconds-first cron syntax, it
         * fires at second 0 of every minute.
         */
        private static final CronExpression DEFAULT_CRON; static {
            try {
                DEFAULT_CRON = new CronExpression("0 * * * * ?");
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Only "trades" has no default and must be present. With an empty list, CYCLE mode throws
         * ArithmeticException from floorMod.
         */
        public static final Codec<Timed> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.list(TradeData.CODEC).fieldOf("trades")
                        .forGetter(Timed::trades),
                CRON_CODEC.fieldOf("cron")
                        .orElse(DEFAULT_CRON)
                        .forGetter(Timed::cron),
                Codec.INT.fieldOf("cycle_offset")
                        .orElse(0)
                        .forGetter(Timed::cycleOffset),
                class_3542.method_28140(Mode::values).fieldOf("mode")
                        .orElse(Mode.CYCLE)
                        .forGetter(Timed::mode)
        ).apply(instance, Timed::new));

        /**
         * These products are computed in int before widening to long. The largest, 86,400,000,
         * still fits in an int.
         */
        private static final long DAYS_IN_MILLIS = 1000 * 60 * 60 * 24;
        private static final long HOURS_IN_MILLIS = 1000 * 60 * 60;
        private static final long MINUTES_IN_MILLIS = 1000 * 60;
        private static final long SECONDS_IN_MILLIS = 1000;

        private static long parseDaysHoursMinutesSeconds(String str) {
            String[] parts = str.split(":");
            long[] result = new long[] { 0, 0, 0, 0 }; // Default to zero values

            for (int i = 0; i < parts.length; ++i) {
                result[3 - i] = Long.parseLong(parts[parts.length - 1 - i]);
            }

            return result[0] * DAYS_IN_MILLIS +
                   result[1] * HOURS_IN_MILLIS +
                   result[2] * MINUTES_IN_MILLIS +
                   result[3] * SECONDS_IN_MILLIS;
        }

        private static String formatDaysHoursMinutesSeconds(long durationMillis) {
            var parts = getDaysHoursMinutesSeconds(durationMillis);
            return parts[0] + ":" + parts[1] + ":" + parts[2] + ":" + parts[3];
        }

        /**
         * Leading zero units are dropped, but once one unit is printed every later unit is printed
         * too, each followed by a space. For example, 3,600,000 ms gives "1 hour 0 minutes 0
         * seconds ". Zero or anything under a second gives "".
         */
        public static String formatTimeHumanReadable(long elapsedMillis) {
            var parts = getDaysHoursMinutesSeconds(elapsedMillis);

            StringBuilder result = new StringBuilder();
            String[][] readable = new String[][] {
                    { " day", " days" },
                    { " hour", " hours" },
                    { " minute", " minutes" },
                    { " second", " seconds" },
            };
            boolean hadPrevious = false;
            for (int i = 0; i < parts.length; ++i) {
                long value = parts[i];
                String text = formatTimePart(value, hadPrevious, readable[i][0], readable[i][1]);
                // This becomes true once any part produced text, which by the rule in
                // formatTimePart happens at the first nonzero unit.
                hadPrevious |= !text.isEmpty();
                result.append(text);
            }

            return result.toString();
        }

        private static String formatTimePart(long value, boolean hadPrevious, String singular, String plural) {
            if (value == 0 && !hadPrevious) {
                return ""; // Skip this part
            }

            // Only exactly 1 takes the singular form; 0 and negative values take the plural.
            String unit = value == 1 ? singular : plural;
            return value + unit + " ";
        }

        /**
         * Each part comes from the remainder against the next larger unit, so hours stay within 0
         * to 23, minutes within 0 to 59, and so on. For example, 90,061,000 ms gives 1 day, 1
         * hour, 1 minute and 1 second. Negative input gives negative parts, because Java's % keeps
         * the sign.
         */
        public static long[] getDaysHoursMinutesSeconds(long durationMillis) {
            long days = durationMillis / DAYS_IN_MILLIS;
            long hours = durationMillis % DAYS_IN_MILLIS / HOURS_IN_MILLIS;
            long minutes = durationMillis % HOURS_IN_MILLIS / MINUTES_IN_MILLIS;
            long seconds = durationMillis % MINUTES_IN_MILLIS / SECONDS_IN_MILLIS;
            return new long[] { days, hours, minutes, seconds };
        }

        @Override
        public List<TradeData> getAllPossibleTrades() {
            // Returns the record's own list, not a copy.
            return trades;
        }

        @Override
        public List<TradeData> pickTradeData(TradeDataList.TradeDataContext context) {
            return switch (mode) {
                case CYCLE -> {
                    // Integer division by the cycle length from TradeTimingUtils maps every
                    // timestamp inside one period to the same cycle number.
                    long cycle =  (context.timestamp() / TradeTimingUtils.getApproximateCronCycle(context.timestamp(), cron));
                    // floorMod keeps the index within 0 to size-1 even when cycleOffset is
                    // negative. For example, cycle 10, offset -12 and 3 trades give floorMod(-2,
                    // 3) = 1, which picks the second trade.
                    cycle = Math.floorMod(cycle + cycleOffset, trades.size());
                    yield List.of(trades.get((int) cycle));
                }
                case RANDOM -> {
                    // Calling random repeatedly just gives a new
                    // random sequence, so we reset using a per-cycle
                    // seed here.
                    var random = context.random().method_38420();
                    // The seed is the next fire time, which is strictly after the timestamp, so it
                    // stays constant for a whole cycle. With the every-minute default, any time
                    // from 12:00:00.000 up to 12:00:59.999 yields 12:01:00, so all those calls
                    // pick the same trade.
                    var nextCycle = cron.getNextValidTimeAfter(new Date(context.timestamp()));
                    random.method_43052(nextCycle.getTime());
                    random.method_43054();
                    yield List.of(trades.get(random.method_43048(trades.size())));
                }
            };
        }

        @Override
        public Optional<Long> getNextScheduledChange(TradeDataList.TradeDataContext context) {
            // This is the next fire strictly after the timestamp. TradeDataList keeps the minimum
            // of these across its entries.
            var value = cron.getNextValidTimeAfter(new Date(context.timestamp()));
            return Optional.of(value.getTime());
        }

        @Override
        public Optional<Long> getPreviousChange(TradeDataList.TradeDataContext context) {
            // The previous fire time is looked up from one second past the timestamp.
            // TradeDataList keeps the maximum of these across its entries.
            var value = cron.getPrevFireTime(new Date(context.timestamp() + SECONDS_IN_MILLIS));
            return Optional.of(value.getTime());
        }

        @Override
        public TradeDataListEntryType<?> getType() {
            return TIMED;
        }
    }

    /**
     * Stores a new wrapper for the codec in the TRADE_DATA_LIST_ENTRY_TYPE registry under the
     * given id and returns it, so the constants above hold the registered instances.
     */
    static <T extends TradeDataListEntry> TradeDataListEntryType<T> register(class_2960 id, Codec<T> codec) {
        return class_2378.method_10230(
                ProminentBaseRegistries.TRADE_DATA_LIST_ENTRY_TYPE,
                id,
                new TradeDataListEntryType<>(codec));
    }

    /**
     * Builds the full id with ProminentBase.id before delegating, which is how "single" and
     * "timed" get their registry ids.
     */
    private static <T extends TradeDataListEntry> TradeDataListEntryType<T> register(String id, Codec<T> codec) {
        return register(ProminentBase.id(id), codec);
    }

    /**
     * The codec built by class_3542.method_28140 matches JSON "mode" values against the strings
     * returned by method_15434, which are "cycle" and "random".
     */
    private enum Mode implements class_3542 {
        CYCLE("cycle"),
        RANDOM("random");

        private final String id;

        Mode(String id) {
            this.id = id;
        }

        @Override
        public String method_15434() {
            return this.id;
        }
    }
}
