package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.galvivo.MainTabActivity;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.module.rank.RankTitleView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;
import java.util.List;
import org.junit.Test;

/** The ranking tab shows the stand-in's ranking tabs; each tab's list comes ranked from /api/proto/v5/rank/dramaList. */
public class RankTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        tab(main, "f7").performClick();
        settle();
        FragmentRankPagerHost host = (FragmentRankPagerHost) main.getCurrentFragment();
        // tabs in sortOrder
        assertTrue(Screens.texts(host.getView()).containsAll(List.of("热播榜", "高分榜", "新片榜", "综艺榜")));
        // 热播榜 ranks by plays: 山城往事 150000, 纸飞机 120000, 星海归途 98000
        System.out.println("hot: " + names(host));
        assertEquals(List.of("山城往事", "纸飞机"), names(host).subList(0, 2));

        // switching a tab loads its list: 高分榜 ranks by score (纸飞机 9.2, 山城往事 8.9)
        Screens.up(Screens.find(host.getView(), "高分榜"), RankTitleView.class).performClick();
        settle();
        System.out.println("stars: " + names(host));
        assertEquals(List.of("纸飞机", "山城往事"), names(host).subList(0, 2));

        // a ranking of a category with no titles shows the empty page
        Screens.up(Screens.find(host.getView(), "综艺榜"), RankTitleView.class).performClick();
        settle();
        StatefulLayout state = page(host).findViewById(R.id.stateful_layout);
        assertEquals(AbsStatefulLayout.State.EMPTY, state.getState());
        assertTrue(state.getEmptyLayout().isShown());
        assertTrue(names(host).isEmpty());
    }

    static View tab(MainTabActivity main, String tag) {
        ViewGroup bar = main.findViewById(R.id.main_tab_container);
        return bar.findViewWithTag(tag);
    }

    private static View page(FragmentRankPagerHost host) {
        return ((androidx.fragment.app.Fragment) host.getCurrentFragmentInfo()).getView();
    }

    /** The names of the ranked titles the current page shows, in order. */
    private static List<String> names(FragmentRankPagerHost host) {
        ViewGroup list = page(host).findViewById(R.id.list);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(((android.widget.TextView) name).getText().toString());
        }
        return names;
    }
}
