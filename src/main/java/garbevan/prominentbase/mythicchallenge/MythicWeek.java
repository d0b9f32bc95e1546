package garbevan.prominentbase.mythicchallenge;

/**
 * Pure helpers for the weekly Mythic Challenge reset boundary. All times
 * are computed in UTC to keep resets deterministic across server timezones.
 *
 * <p>Weeks are counted continuously from the Unix epoch, with week 0
 * anchored to epoch day {@link #ANCHOR_EPOCH_DAY}.</p>
 */
public final class MythicWeek {

    public static final long MINUTE_MS = 60_000L;

    public static final long HOUR_MS = 60L * MINUTE_MS;

    public static final long DAY_MS = 24L * HOUR_MS;

    /**
     * Epoch day count for the anchor point. {@code 1970-01-01} is a Thursday
     * in UTC, so epoch day 1 is a Friday; weeks roll over at 00:00 UTC on
     * that weekday.
     */
    private static final long ANCHOR_EPOCH_DAY = 1L;

    private MythicWeek() {}

    /**
     * Week number containing {@code epochMillis}. Consecutive ticks within
     * the same seven-day UTC window return the same value; the value
     * increments at each anchored week start.
     */
    public static long weekOf(long epochMillis) {
        long epochDay = Math.floorDiv(epochMillis, DAY_MS);
        return Math.floorDiv(epochDay - ANCHOR_EPOCH_DAY, 7);
    }

    /** Current week number, using {@link System#currentTimeMillis()} in UTC. */
    public static long currentWeek() {
        return weekOf(System.currentTimeMillis());
    }

    /** Next reset boundary (start of the following week, 00:00 UTC) in epoch millis. */
    public static long nextResetMillis(long epochMillis) {
        long currentWeek = weekOf(epochMillis);
        long nextEpochDay = (currentWeek + 1) * 7 + ANCHOR_EPOCH_DAY;
        return nextEpochDay * DAY_MS;
    }
}
