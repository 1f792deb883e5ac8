/*
 * Keeps daily play and download allowances in SpTools as strings of the form "millis_limit_count".
 * refreshCountLimits works out the current user's limits from the configured level list and
 * rewrites both records to a full allowance on a new day or when a limit changes. getPlayCount and
 * getDownloadCount read the remaining count back, or -1 when the stored limit is -1.
 */
package app.common;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.config.ConfigManager;

import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import java.util.List;

public class PlayCountManager {
    public static int getDownloadCount() {
        String record = SpTools.getInstance().getString("sp_down_count_key", null);
        // The middle field holds the limit the record was built with; -1 there makes this return
        // -1 instead of the count, for example "T_-1_-1" gives -1 and "T_10_7" gives 7.
        if (parseLevelCount(record) == -1) {
            return -1;
        }
        return parseCount(record);
    }

    public static int getPlayCount() {
        String record = SpTools.getInstance().getString("sp_play_count_key", null);
        if (parseLevelCount(record) == -1) {
            return -1;
        }
        return parseCount(record);
    }

    private static String buildCountRecord(int level, int count) {
        // buildCountRecord(10, 10) gives "<now>_10_10", which parses back as limit 10 and count
        // 10.
        return System.currentTimeMillis() + "_" + level + "_" + count;
    }

    private static int parseCount(String record) {
        // A missing or short record reads as 0; a field that is not a number throws
        // NumberFormatException.
        if (TextUtils.isEmpty(record)) {
            return 0;
        }
        String[] parts = record.split("_");
        if (parts == null || parts.length < 3) {
            return 0;
        }
        return Integer.parseInt(parts[2]);
    }

    private static long parseTimestamp(String record) {
        if (TextUtils.isEmpty(record)) {
            return 0;
        }
        String[] parts = record.split("_");
        if (parts == null || parts.length < 3) {
            return 0;
        }
        // First field: the millisecond time the record was written.
        return Long.parseLong(parts[0]);
    }

    private static int parseLevelCount(String record) {
        if (TextUtils.isEmpty(record)) {
            return 0;
        }
        String[] parts = record.split("_");
        if (parts == null || parts.length < 3) {
            return 0;
        }
        // Middle field: the limit, not the remaining count.
        return Integer.parseInt(parts[1]);
    }

    public static void refreshCountLimits() {
        List<UserLevelsModel> levelList = ConfigManager.getInstance()
                .getList("config.user.levels", UserLevelsModel.class, ConfigDefaults.getUserLevels());
        UserResp userInfo = UserProvider.getInstance().getUserInfo();
        String playRecord = SpTools.getInstance().getString("sp_play_count_key", null);
        String downRecord = SpTools.getInstance().getString("sp_down_count_key", null);
        // These defaults stay when there is no user, no level list or no level matching the
        // user's.
        int maxPlay = 5;
        int maxDown = 5;
        if (userInfo != null && levelList != null) {
            for (UserLevelsModel level : levelList) {
                // If several entries share the role type, the last one wins; getPointResult must
                // not be null here.
                if (level.getRoleType() == userInfo.getPointResult().getLevel()) {
                    maxPlay = level.getWatchCount();
                    maxDown = level.getDownCount();
                }
            }
        }
        // Only the play record's timestamp decides whether a new day has begun; both records are
        // rewritten together so their limits stay in step.
        if (!TextUtils.isEmpty(playRecord) && !TextUtils.isEmpty(downRecord)) {
            long playTimestamp = parseTimestamp(playRecord);
            int stuDownLimit = parseLevelCount(downRecord);
            int stuPlayLimit = parseLevelCount(playRecord);
            // Example: a stored play record "T_5_2" for a user whose limit is now 10 fails the
            // limit check, so both records restart at full, e.g. "<now>_10_10".
            if (!DateUtils.isToday(playTimestamp) || stuPlayLimit != maxPlay || stuDownLimit != maxDown) {
                SpTools.getInstance().putString("sp_play_count_key", buildCountRecord(maxPlay, maxPlay));
                SpTools.getInstance().putString("sp_down_count_key", buildCountRecord(maxDown, maxDown));
            }
        } else {
            // A missing record on either side rewrites both, so a first run starts with full
            // allowances.
            SpTools.getInstance().putString("sp_play_count_key", buildCountRecord(maxPlay, maxPlay));
            SpTools.getInstance().putString("sp_down_count_key", buildCountRecord(maxDown, maxDown));
        }
    }
}
