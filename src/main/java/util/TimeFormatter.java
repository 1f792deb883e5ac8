/*
 * Formats dates with the device's default locale, building a new SimpleDateFormat on each call;
 * getCurrentTime just returns now().
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间与日期的显示格式。
 */
public class TimeFormatter {

    /**
     * 日期时间，如 "2024-05-01 12:30"；null 为 ""。
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        // Gives the same text as TimeFormatter2.format(Date), which uses the same pattern and
        // locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 当前时刻，如 "12:30"（聊天消息时间）。
     */
    public static String now() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时刻，如 "12:30"。
     */
    public static String getCurrentTime() {
        return now();
    }
}
