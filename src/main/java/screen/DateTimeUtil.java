package screen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏页显示的当前时间、日期、星期文字。
 */
public final class DateTimeUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateTimeUtil() {
    }

    /**
     * 24 小时制时分，如 "08:05"。
     */
    public static String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 月日，如 "12月14日"。
     */
    public static String getDateText() {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    }

    /**
     * 星期，如 "星期一"。
     */
    public static String getWeekText() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
