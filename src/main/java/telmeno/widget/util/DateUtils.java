/*
 * Formats epoch milliseconds as date strings and turns millisecond durations into clock-style or
 * spelled-out text. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * calls.
 */
package telmeno.widget.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String formatCompactTimestamp(long timestamp) {
        // Uses the default time zone and gives 14 digits with no separators.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timestamp));
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    public static String formatDateTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    public static String formatDuration(long duration) {

        // 1 minute = 60 seconds = 60,000 milliseconds
        final long oneMinute = 1000 * 60;

        // 1 hour = 60 minutes = 3,600,000 milliseconds
        final long oneHour = oneMinute * 60;

        SimpleDateFormat simpleDateFormat;

        // Longer durations are formatted as instants in GMT so the clock fields read as elapsed
        // time, e.g. 125000 ms gives 02:05; this first branch shows two-digit seconds followed by
        // s.
        if (duration < oneMinute) {
            simpleDateFormat = new SimpleDateFormat("ss");
            return simpleDateFormat.format(new Date(duration)) + "s";
        } else if (duration < oneHour) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.format(new Date(duration));
        } else {
            // HH wraps at 24, so a duration of 25 hours shows as 01:00:00.
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.format(new Date(duration));
        }

    }

    /**
     * Splits off whole days, hours, minutes and seconds in turn, e.g. 90061000 ms gives 1d 1h 1min
     * 1s; leftover milliseconds are dropped.
     */
    public static String formatDurationVerbose(long duration) {

        Integer MILLISECOND = 1000;
        Integer MINUTE = MILLISECOND * 60;
        Integer HOUR = MINUTE * 60;
        Integer DAY = HOUR * 24;


        Long remainingDuration = duration;

        // days
        Long numberOfDays = remainingDuration / DAY;
        remainingDuration = remainingDuration - (numberOfDays * DAY);

        // hours
        Long hours = (remainingDuration) / HOUR;
        remainingDuration = duration - (numberOfDays * DAY) - (hours * HOUR);

        // minutes
        Long minutes = (remainingDuration) / MINUTE;
        remainingDuration = duration - (numberOfDays * DAY) - (hours * HOUR) - (minutes * MINUTE);

        // seconds
        Long seconds = (remainingDuration) / MILLISECOND;
        remainingDuration = duration - (numberOfDays * DAY) - (hours * HOUR) - (minutes * MINUTE) - (seconds * MILLISECOND);

        StringBuffer buffer = new StringBuffer();

        // Zero parts are left out, so 3600000 ms gives "1h " and anything under one second gives
        // an empty string.
        if (numberOfDays > 0) buffer.append(numberOfDays + "d ");
        if (hours > 0) buffer.append(hours + "h ");
        if (minutes > 0) buffer.append(minutes + "min ");
        if (seconds > 0) buffer.append(seconds + "s");

        return buffer.toString();
    }


}
