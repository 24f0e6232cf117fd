/*
 * Offers two small time helpers: the current calendar year in the default time zone, and elapsed
 * milliseconds turned into hours, minutes and seconds.
 */
package com.telmeno.util;

import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Elapsed milliseconds as "HH:mm:ss"; hours keep counting past 24. 3,725,000 gives "01:02:05". */
    public static String millisecondTohms(long millis) {
        // Integer division drops the leftover milliseconds, so 999 gives "00:00:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
