/*
 * Turns a timestamp into relative Chinese text by its distance from the current clock, and into
 * yyyy-MM-dd or yyyy-MM-dd HH:mm text for older times.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间（“刚刚”“5分钟前”…）与日期的显示格式。
 */
public class DurationFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对现在的时间：一分钟内“刚刚”，一小时内“x分钟前”，一天内“x小时前”，一周内“x天前”，
     * 更早为 "yyyy-MM-dd"。
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        return format(date.getTime());
    }

    /**
     * 同 format(Date)，参数为毫秒时间戳。
     */
    public static String format(long timeMillis) {
        // A timestamp in the future gives a negative diff, which lands in the first branch as 刚刚.
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division floors, so a diff of 119 seconds gives 1分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // Example: 3.5 days gives 3天前, while exactly 7 days or more falls through to a plain
            // date.
            return diff / DAY + "天前";
        }
        return formatDate(new Date(timeMillis));
    }

    /**
     * 日期，如 "2024-05-01"。
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 一天内为相对时间，更早为 "yyyy-MM-dd HH:mm"。
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Within a day this gives the same text as format; from one day on it shows the full date
        // with time and never the 天前 form.
        if (diff < DAY) {
            return format(date.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
