/*
 * Stores, per drama, the time it was last shared, under "share_" plus its id in SettingDao, and
 * answers whether that time falls on the current day.
 */
package app.common;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.galvivo.request.net.data.DramaBean;

import app.store.SettingDao;

public class DramaShareRecord {
    public static boolean isSharedToday(DramaBean drama) {
        String key;
        String value;
        if (drama == null) {
            // A null drama counts as not shared and is never recorded.
            return false;
        }

        key = "share_" + drama.getId();
        value = SettingDao.getValue(key);
        if (!TextUtils.isEmpty(value)) {
            // The stored value is the epoch-millisecond string written by markShared.
            return DateUtils.isToday(Long.parseLong(value));
        }
        return false;
    }

    public static void markShared(DramaBean drama) {
        String key;
        if (drama == null) {
            return;
        }

        key = "share_" + drama.getId();
        SettingDao.putValue(key, String.valueOf(System.currentTimeMillis()));
    }}
