/*
 * Derives the current user's level name, points, sign-in reward, ad setting and per-action point
 * cost from the login state, the cached user info and config lists with built-in defaults. The
 * level-based methods share one pattern: find the entry whose role type equals the user's point
 * level and read one field from it, with a fallback when the user is logged out, has no point
 * result or matches no entry. Guests read points from local storage and their sign reward from the
 * role type -1 entry.
 */
package app.common;

import app.config.ConfigManager;

import com.galvivo.request.net.data.UserConsumeModel;
import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserPointsHelper {

    public static String getUserLevelName() {
        // Guests, users without point data and unmatched levels all get the same fallback name.
        if (!UserProvider.getInstance().isLogin()) {
            return "普通游客";
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();
        if (userResp.getPointResult() == null) {
            return "普通游客";
        }

        // ConfigDefaults.getUserLevels() is the default for this config key; if several entries
        // share a role type, the first one wins.
        List<UserLevelsModel> levels = ConfigManager.getInstance()
                .getList("config.user.levels", UserLevelsModel.class, ConfigDefaults.getUserLevels());
        for (UserLevelsModel levelsModel : levels) {
            if (levelsModel.getRoleType() == userResp.getPointResult().getLevel()) {
                return levelsModel.getName();
            }
        }
        return "普通游客";
    }

    /**
     * 获取积分
     *
     * @return 当前用户积分
     */
    public static int getUserPoints() {
        if (!UserProvider.getInstance().isLogin()) {
            // Logged-out users read points saved locally under userSignPointsKey, defaulting to 0.
            return SpTools.getInstance().getInt(CacheKeys.userSignPointsKey, 0);
        }

        if (UserProvider.getInstance().getUserInfo().getPointResult() == null) {
            return 0;
        }
        // The point value is narrowed to int by the cast.
        return (int) UserProvider.getInstance().getUserInfo().getPointResult().getPoint();
    }

    public static int getSignReward() {
        List<UserLevelsModel> levels = ConfigManager.getInstance()
                .getList("config.user.levels", UserLevelsModel.class, ConfigDefaults.getUserLevels());
        if (!UserProvider.getInstance().isLogin()) {
            for (UserLevelsModel levelsModel : levels) {
                // Role type -1 is the entry used for logged-out users; without it the reward is 0.
                if (levelsModel.getRoleType() == -1) {
                    return levelsModel.getSignReward();
                }
            }
            return 0;
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();
        if (userResp.getPointResult() == null) {
            return 0;
        }

        for (UserLevelsModel levelsModel : levels) {
            if (levelsModel.getRoleType() == userResp.getPointResult().getLevel()) {
                return levelsModel.getSignReward();
            }
        }
        return 0;
    }

    public static boolean isSignedToday() {
        // Last sign-in time in milliseconds, 0 when nothing is stored; 0 formats to a 1970 date
        // and so never matches today.
        long lastLoginTime = SpTools.getInstance().getLong(CacheKeys.userSignFlagKey, 0L);

        Date currentTime = new Date();
        // Both times are formatted as yyyyMMdd in the device's default time zone, so the check is
        // per calendar day, not per 24 hours: a sign-in at 23:50 no longer counts at 00:10.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String currentDate = dateFormat.format(currentTime);
        String lastSignDate = dateFormat.format(new Date(lastLoginTime));
        return lastSignDate.equals(currentDate);
    }

    public static boolean isAdEnabled() {
        if (!UserProvider.getInstance().isLogin()) {
            // 游客展示广告
            return true;
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();
        if (userResp.getPointResult() == null) {
            // 用户信息为空，展示广告
            return true;
        }

        List<UserLevelsModel> levels = ConfigManager.getInstance()
                .getList("config.user.levels", UserLevelsModel.class, ConfigDefaults.getUserLevels());
        // A logged-in user whose level matches no entry still sees ads.
        for (UserLevelsModel levelsModel : levels) {
            if (levelsModel.getRoleType() == userResp.getPointResult().getLevel()) {
                return levelsModel.isAdEnable();
            }
        }
        return true;
    }

    public static int getConsumeCost(int moduleId) {
        UserConsumeModel consumeModel = ConfigManager.getInstance()
                .getObject("config.points.consume", UserConsumeModel.class, ConfigDefaults.getConsumeConfig());
        int cost;
        // Module ids 1 to 4 select normal play, normal download, VIP play and VIP download costs;
        // any other id costs 1 point.
        switch (moduleId) {
            case 1:
                cost = consumeModel.getNormalPlay();
                break;
            case 2:
                cost = consumeModel.getNormalDownload();
                break;
            case 3:
                cost = consumeModel.getVipPlay();
                break;
            case 4:
                cost = consumeModel.getVipDownload();
                break;
            default:
                cost = 1;
                break;
        }
        return cost;
    }

}
