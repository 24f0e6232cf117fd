/*
 * Splits second counts into hour, minute and second parts for a zero-padded duration string, and
 * formats millisecond timestamps with SimpleDateFormat.
 */
package telmeno.widget.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtil {


    // 秒换时
    public static int toHours(long seconds) {
        long hours = seconds / 3600;
        return Math.round(hours);
    }

    // 秒换分
    public static int toMinutes(long seconds) {
        // Takes the remainder after whole hours, then whole minutes: 3725 % 3600 = 125, and 125 /
        // 60 = 2.
        long minutes = seconds % 3600 / 60;
        return Math.round(minutes);
    }

    // 秒换秒
    public static int toSeconds(long seconds) {
        long second = seconds % 60;
        return Math.round(second);
    }


    // 秒转时分秒
    public static String formatDuration(long seconds) {
        String time;
        int hours = toHours(seconds);
        // Hours are not capped at 24, so 90000 seconds gives "25:00:00". Single digits are padded
        // to two, so 3725 gives "01:02:05".
        String minString = hours < 10 ? "0"+hours : ""+hours;

        int minutes = toMinutes(seconds);
        String secondString = minutes < 10 ? "0"+minutes : ""+minutes;

        int second = toSeconds(seconds);
        String secString = second < 10 ? "0"+second : ""+second;

        time = minString + ":" + secondString + ":" + secString;

        return time;
    }

    /**
     * 时间戳转日期
     *
     * @param dateFormat 时间格式 为null为默认格式
     * @param millSec    时间戳
     * @return String
     */
    public static String formatDate(String dateFormat, long millSec) {
        if(null == dateFormat || dateFormat.length() == 0){
            // A null or empty format falls back to this pattern. The result uses the default time
            // zone and locale.
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millSec);
        //设置日期格式
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(calendar.getTime());
    }


}
