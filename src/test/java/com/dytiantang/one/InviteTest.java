package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import com.galvivo.MainTabActivity;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.invite.ActivityInviteDetail;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** From the task centre's header, the invite statistics and the invitees by status. */
public class InviteTest extends MemberJob {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        // the task centre, as the player page's tips card opens it
        FragmentTaskCenter.start(main);
        Activity tasks = MemberSteps.open(main);

        // a guest is told to log in, and nothing opens
        tasks.findViewById(R.id.layout_header).performClick();
        settle();
        assertEquals("请登录后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(tasks).peekNextStartedActivity());

        MemberSteps.login("demo", "demo123");
        tasks.findViewById(R.id.layout_header).performClick();
        Activity detail = MemberSteps.open(tasks, ActivityInviteDetail.class);
        List<String> texts = MemberSteps.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("100", "成功邀请", "2人", "还在路上", "1人")));

        // each tab lists the invitees of its status (pulled down to load)
        ViewPager pager = detail.findViewById(R.id.view_pager);
        MemberSteps.pull(pager.getChildAt(0));
        texts = MemberSteps.texts(pager.getChildAt(0));
        assertTrue(texts.toString(), texts.containsAll(List.of("13800001111", "13800002222", "+50金币")));
        assertFalse(texts.contains("绑定邀请码"));
        pager.setCurrentItem(1);
        settle();
        MemberSteps.pull(pager.getChildAt(1));
        texts = MemberSteps.texts(pager.getChildAt(1));
        assertTrue(texts.toString(), texts.contains("绑定邀请码"));
        assertFalse(texts.contains("13800001111"));
    }
}
