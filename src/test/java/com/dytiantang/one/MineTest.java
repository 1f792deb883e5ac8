package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogDailySignShare;
import org.junit.Test;

/** The 我的 tab, as a guest and as logged-in users (levels, points, counts, powers, unread badge). */
public class MineTest extends MineUi {

    @Test
    public void guestSeesDefaultsSignsInOnceAndMenuRowsOpenTheirScreens() throws Exception {
        MainTabActivity main = openMine(null, null);
        View mine = main.getCurrentFragment().getView();
        assertEquals(main.getString(R.string.login_or_register), text(mine, R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_vip_container).getVisibility());
        assertEquals("普通游客|--|5次|5次|+2|签到领金币", text(mine, R.id.tv_btn_vip) + "|" + text(mine, R.id.mine_points_num)
                + "|" + text(mine, R.id.tv_play_count) + "|" + text(mine, R.id.tv_down_count)
                + "|" + text(mine, R.id.tv_sign) + "|" + text(mine, R.id.tv_sign_name));
        // the feed ad: the ad stand-in answers "no ad", so its place stays empty
        assertEquals(0, ((ViewGroup) mine.findViewById(R.id.ad_feed_content)).getChildCount());
        // the rows of config.app.myPageExtends, each opening its route
        RecyclerView menu = mine.findViewById(R.id.gl_dynamic_items);
        assertEquals("观看记录|消息中心|意见反馈|分享应用|积分中心|主题中心", rows(menu, R.id.tv_name));
        menu.getChildAt(0).performClick();
        assertEquals(FragmentRecord.class.getName(), next(main).getIntent().getStringExtra("fragment_clazz_name"));
        // the message centre needs a login
        mine.findViewById(R.id.iv_msg).performClick();
        assertEquals(UserLoginActivity.class, next(main).get().getClass());

        // sign-in: the daily poster opens; back on the tab the day shows signed; a second tap is refused
        mine.findViewById(R.id.layout_tab_2).performClick();
        assertEquals(DialogDailySignShare.class, next(main).get().getClass());
        LaunchApp.main.pause().stop().restart().resume();
        settle();
        assertEquals("已签到", text(mine, R.id.tv_sign_name));
        mine.findViewById(R.id.layout_tab_2).performClick();
        assertEquals("您今天已签到！", toast());
    }

    @Test
    public void loggedInUsersSeeTheirLevelPointsCountsPowersAndUnreadBadge() throws Exception {
        MainTabActivity main = openMine("demo", "demo123");
        View mine = main.getCurrentFragment().getView();
        assertEquals("演示用户|中级会员|10|20次|10次|+8", text(mine, R.id.tv_name) + "|" + text(mine, R.id.tv_btn_vip)
                + "|" + text(mine, R.id.mine_points_num) + "|" + text(mine, R.id.tv_play_count)
                + "|" + text(mine, R.id.tv_down_count) + "|" + text(mine, R.id.tv_sign));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_vip_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.member_expired_time).getVisibility());
        // one reply to a comment and one to a feedback wait unread (stubs/server/data/messages.json)
        await(() -> mine.findViewById(R.id.v_msg).getVisibility() == View.VISIBLE);

        // another account, with a power until 2030: its expiry shows, its level plays without limit
        UserProvider.getInstance().logout();
        login("member", "member123");
        LaunchApp.main.pause().stop().restart().resume();
        settle();
        assertEquals("会员用户|终极会员|260|不限", text(mine, R.id.tv_name) + "|" + text(mine, R.id.tv_btn_vip)
                + "|" + text(mine, R.id.mine_points_num) + "|" + text(mine, R.id.tv_play_count));
        assertTrue(text(mine, R.id.member_expired_time).startsWith("会员过期日期:2030-"));
        await(() -> mine.findViewById(R.id.v_msg).getVisibility() == View.GONE);
    }
}
