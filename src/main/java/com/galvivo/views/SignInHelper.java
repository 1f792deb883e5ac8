/*
 * Runs the once-a-day sign-in from one static call. showSignIn stops when the activity is missing
 * or finishing, or when today is already signed. Otherwise it stores the current time as the
 * sign-in mark, adds the reward to the local points when no user is logged in, and starts
 * DialogDailySignShare.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Intent;

import com.galvivo.request.utils.CacheKeys;
import com.galvivo.user.UserProvider;

import app.common.SpTools;
import app.common.UserPointsHelper;
import launcher.ActivityLauncher;

/**
 * "我的"页签到：今天未签到时记下签到时间（游客另把签到奖励记入本地金币）并打开每日签到分享页（DialogDailySignShare，
 * 内容取配置 config.main.sign，没有配置时该页自行关闭）。
 */
public final class SignInHelper {

    private SignInHelper() {
    }

    /**
     * @return 打开了签到页时为 true；今天已签到（或页面无从打开）时为 false
     */
    public static boolean showSignIn(Activity activity) {
        // Returning false here lets the caller tell that no page was opened.
        if (activity == null || activity.isFinishing() || UserPointsHelper.isSignedToday()) {
            return false;
        }
        // 与 UserPointsHelper.isSignedToday 读的是同一个键（签到时刻，毫秒）
        SpTools.getInstance().putLong(CacheKeys.userSignFlagKey, System.currentTimeMillis());
        // 游客的金币记在本地（UserPointsHelper.getUserPoints 读同一个键），奖励按游客等级（roleType -1）
        if (!UserProvider.getInstance().isLogin()) {
            // Example: 120 stored points plus a reward of 10 are saved as 130.
            SpTools.getInstance().putInt(CacheKeys.userSignPointsKey,
                    UserPointsHelper.getUserPoints() + UserPointsHelper.getSignReward());
        }
        // The mark is written before the page starts, so a second call on the same day returns
        // false even if the page closes at once.
        ActivityLauncher.startActivity(activity, new Intent(activity, DialogDailySignShare.class));
        return true;
    }
}
