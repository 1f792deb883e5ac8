/*
 * Turns dates, counts, durations, byte sizes and transfer rates into display text. Every duration
 * form goes through formatSeconds, which clamps negatives to zero and adds an hour field only when
 * one is needed. Every rate form scales bytes to a per-second value and passes it to
 * formatFileSize, which picks B, KB, MB or GB by powers of 1024. Several overloads are thin
 * aliases of one another.
 */
package util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间、数量、文件大小和速度的显示格式。
 */
public class TimeFormatter2 {

    /**
     * 日期时间，如 "2024-05-01 12:30"。
     */
    public static String format(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 数值按千位分组，如 12345 → "12,345"。
     */
    public static String format(long value) {
        // The grouping separator comes from the default locale's symbols.
        return new DecimalFormat("#,###").format(value);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 计数：小于一万原样显示，否则以“万”“亿”为单位保留一位小数，如 12345 → "1.2万"。
     */
    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        // The 0.# pattern keeps at most one decimal and drops a trailing zero: 20000 gives 2万, and
        // 12345 gives 1.2万.
        DecimalFormat df = new DecimalFormat("0.#");
        if (count < 100000000L) {
            return df.format(count / 10000.0) + "万";
        }
        // Example: 250000000 gives 2.5亿.
        return df.format(count / 100000000.0) + "亿";
    }

    /**
     * 毫秒数显示为 "mm:ss"，满一小时为 "hh:mm:ss"；负数按 0。
     */
    public static String formatTime(long millis) {
        // Millis are truncated to whole seconds, so 61999 ms gives 01:01.
        return formatSeconds(millis / 1000L);
    }

    /**
     * 秒数显示为 "mm:ss"，满一小时为 "hh:mm:ss"。
     */
    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    /**
     * 时长文本：纯数字按秒格式化，其余原样返回（null 为 ""）。
     */
    public static String formatDuration(String duration) {
        if (duration == null) {
            return "";
        }
        if (isNumber(duration)) {
            // The trim is needed because isNumber accepts surrounding whitespace; a digit string
            // too long for a long makes parseLong throw NumberFormatException.
            return formatSeconds(Long.parseLong(duration.trim()));
        }
        return duration;
    }

    /**
     * 每 periodMillis 毫秒的字节数显示为每秒速度，同 formatRate。
     */
    public static String formatDuration(long bytes, long periodMillis) {
        return formatRate(bytes, periodMillis);
    }

    /**
     * 文件大小，如 1536 → "1.50KB"，1048576 → "1.00MB"。
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes both show as 0B.
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Plain bytes carry no decimals, while larger units always show two, e.g. 1024 gives
        // 1.00KB.
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    /**
     * periodMillis 毫秒内的字节数换算为每秒速度，如 (2048, 1000) → "2.00KB/s"。
     */
    public static String formatRate(long bytes, long periodMillis) {
        if (periodMillis <= 0) {
            periodMillis = 1000L;
        }
        // Multiplying before dividing keeps precision: 512 bytes over 250 ms gives 2048 bytes per
        // second, shown as 2.00KB/s.
        return formatFileSize(bytes * 1000L / periodMillis) + "/s";
    }

    /**
     * 下载器给出的速度文本（如 "1.2mb/s"）统一为大写单位；空时为 "0KB/s"。
     */
    public static String formatSpeedText(String speed) {
        if (speed == null || speed.trim().length() == 0) {
            return "0KB/s";
        }
        // Upper-casing turns /s into /S, so the replace restores the lower-case s: 1.2mb/s becomes
        // 1.2MB/s.
        return speed.trim().toUpperCase(Locale.US).replace("/S", "/s");
    }

    /**
     * 每秒字节数显示为速度。
     */
    public static String formatSpeedText(long bytesPerSecond) {
        return formatFileSize(bytesPerSecond) + "/s";
    }

    /**
     * 是否为非空的十进制整数（可带正负号）。
     */
    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        // The regex alone decides: leading zeros pass, but decimal points and inner spaces do not.
        return s.length() > 0 && s.matches("[-+]?\\d+");
    }

    private static String formatSeconds(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05, while
        // 125 seconds gives 02:05.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
