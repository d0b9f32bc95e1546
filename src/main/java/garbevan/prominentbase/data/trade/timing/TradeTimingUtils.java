/*
 * Static helpers turning epoch-millisecond timestamps into cron fire times and cycle lengths.
 */
package garbevan.prominentbase.data.trade.timing;

import java.util.Date;

import org.apache.logging.log4j.core.util.CronExpression;

public class TradeTimingUtils {
    public static long findTimestampBefore(long timestamp, CronExpression cron) {
        return cron.getPrevFireTime(new Date(timestamp)).getTime();
    }

    public static long getApproximateCronCycle(long timestamp, CronExpression cron) {
        Date nextDate = cron.getNextValidTimeAfter(new Date(timestamp));
        Date nextNextDate = cron.getNextValidTimeAfter(nextDate);
        // Uses the gap between the next two fire times, so irregular schedules yield only that
        // interval.
        return nextNextDate.getTime() - nextDate.getTime();
    }
}
