/*
 * Delegates to TimeFormatter2's seconds formatting, so negative input shows as 00:00.
 */
package util;

/**
 * 播放进度（秒）的显示格式，如 "05:12"，满一小时为 "01:05:12"。
 */
public class PlayTimeFormatter {

    public static String format(long seconds) {
        return TimeFormatter2.formatDuration(seconds);
    }
}
