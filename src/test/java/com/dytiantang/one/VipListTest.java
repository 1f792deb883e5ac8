package com.dytiantang.one;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.galvivo.MainTabActivity;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.views.VipTipLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The VIP tab lists the VIP titles (vodLock) under the member bar, which sends a guest to log in. */
public class VipListTest extends MemberJob {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        ViewGroup bar = main.findViewById(R.id.main_tab_container);
        bar.findViewWithTag("f3").performClick();
        settle();
        View page = main.findViewById(R.id.stateful_layout);
        // the VIP row of the header: the titles config.index.viprecommend names
        List<String> texts = MemberSteps.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("会员专区", "金色年华", "暗夜追踪", "普通游客")));

        // pulled down, the list asks for VIP titles only: the VIP titles, no other
        MemberSteps.pull(page);
        ViewGroup list = main.findViewById(R.id.list);
        // the whole list laid out at once (the screen shows the header only)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MovieItemCardImpl) {
                titles.addAll(MemberSteps.texts(list.getChildAt(i)));
            }
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("午夜电台", "机甲少女", "金色年华", "暗夜追踪")));
        assertFalse(titles.toString(), titles.contains("山城往事"));

        // a guest who taps the member bar is sent to log in first
        MemberSteps.find(page, VipTipLayout.class).performClick();
        MemberSteps.open(main, UserLoginActivity.class);
    }
}
