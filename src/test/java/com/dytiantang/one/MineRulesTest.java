/*
 * Checks two app helpers directly under Robolectric, without opening any screen. Each test first
 * writes a value through SpTools, then asserts what the helper gives back: the sign-in state for a
 * stored timestamp, or share text with the stored invite code filled in.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.DramaUtils;
import java.util.Calendar;
import app.common.SpTools;
import app.common.UserPointsHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the 我的 tab's sign-in and the app share text rest on. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /**
     * Moving back along DAY_OF_YEAR keeps the current time of day, so daysAgo(1) lands on the
     * previous calendar day.
     */
    private static long daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTimeInMillis();
    }

    @Test
    public void signInCountsOncePerCalendarDay() {
        SpTools.getInstance().putLong(CacheKeys.userSignFlagKey, daysAgo(1));
        assertFalse(UserPointsHelper.isSignedToday());
        // Only hour and minute are set, so this stamp is 00:01 of today, on the same calendar day
        // as now.
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 0);
        morning.set(Calendar.MINUTE, 1);
        SpTools.getInstance().putLong(CacheKeys.userSignFlagKey, morning.getTimeInMillis());
        assertTrue(UserPointsHelper.isSignedToday());
    }

    @Test
    public void shareTextGetsTheInviteCodeAndLosesLinkPlaceholders() {
        // In the expected text each {inviteCode} becomes INV1001, while {shareUrl} and {movieId}
        // are removed, leaving nothing in their place.
        SpTools.getInstance().putString(CacheKeys.userInviteCodeKey, "INV1001");
        assertEquals("邀请码INV1001，下载 http://h/x?code=INV1001",
                DramaUtils.fillPlaceholders("邀请码{inviteCode}{shareUrl}，下载 http://h/x?code={inviteCode}{movieId}"));
    }
}
