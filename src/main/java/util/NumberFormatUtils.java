package util;

import java.math.BigDecimal;

/** Numbers as the app shows amounts: at most two decimals, no trailing zeros (5.0 -> "5", 2.50 -> "2.5"). */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
    }

    /**
     * 日期（毫秒时间戳）显示为 "2026年12月14日"。
     */
    public static String formatDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy年M月d日", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }
}
