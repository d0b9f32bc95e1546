/*
 * Splits millisecond time into seven-day weeks whose boundaries sit four days past each multiple
 * of seven days.
 */
package garbevan.prominentbase.util;

public class TimeUtils {
    public static long DAY_MILLIS = 86400000;

    public static long getWeekIndex(long millis) {
        long offsetTime = millis - 4 * DAY_MILLIS;
        return (offsetTime / (7 * DAY_MILLIS));
    }

    public static long getMillisUntilNextWeek(long millis) {
        long currentWeekIndex = getWeekIndex(millis);
        long nextWeekIndex = currentWeekIndex + 1;
        // For millis of 11 days, the offset is 7 days and the index is 1, so the next start is
        // 2*7+4 = 18 days and the result is 7 days.
        long nextWeekStart = nextWeekIndex * 7 * DAY_MILLIS + 4 * DAY_MILLIS;
        return nextWeekStart - millis;
    }

    public static long getWeekIndex() {
        return getWeekIndex(System.currentTimeMillis());
    }

    public static long getMillisUntilNextWeek() {
        return getMillisUntilNextWeek(System.currentTimeMillis());
    }
}
