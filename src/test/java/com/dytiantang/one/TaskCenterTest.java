package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.galvivo.MainTabActivity;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.views.DialogDailySignShare;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The task centre's sign-in adds the level's reward to the coins shown; the daily tasks by group. */
public class TaskCenterTest extends MemberJob {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        // the task centre, as the player page's tips card opens it
        FragmentTaskCenter.start(main);
        ActivityController<? extends Activity> tasks = MemberSteps.start(main);
        List<String> texts = MemberSteps.texts(tasks.get());
        assertTrue(texts.toString(), texts.containsAll(List.of("总金币 0", "+2", "点击签到")));

        // a guest signs in: the guest level's 2 coins are added to the coins shown
        tasks.get().findViewById(R.id.iv_sign_btn).performClick();
        MemberSteps.open(tasks.get(), DialogDailySignShare.class);
        MemberSteps.back(tasks);
        texts = MemberSteps.texts(tasks.get());
        assertTrue(texts.toString(), texts.containsAll(List.of("总金币 2", "签到成功")));
        // signing in twice a day is refused
        tasks.get().findViewById(R.id.iv_sign_btn).performClick();
        settle();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());

        // logged in: the account's coins, the level's reward, the tasks by group
        MemberSteps.login("signer", "signer123");
        MemberSteps.back(tasks);
        ViewGroup list = tasks.get().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        texts = MemberSteps.texts(tasks.get());
        assertTrue(texts.toString(), texts.containsAll(List.of("总金币 10", "+8", "新手任务", "设置头像", "+30金币",
                "每日任务", "分享影片", "+20金币", "提交反馈", "+10金币")));
        assertTrue(texts.indexOf("新手任务") < texts.indexOf("设置头像") && texts.indexOf("设置头像") < texts.indexOf("每日任务"));
    }
}
