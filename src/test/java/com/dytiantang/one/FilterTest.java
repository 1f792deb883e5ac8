package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galvivo.MainTabActivity;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.module.ActivityFilter;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A channel card of the home feed opens ActivityFilter; picking filter values reloads the category list with them. */
public class FilterTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        View home = main.getCurrentFragment().getView();
        Screens.up(Screens.find(home, "悬疑"), FeedIndexClassesItemCardImpl.class).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFilter.class.getName(), intent.getComponent().getClassName());
        ActivityFilter filter = Robolectric.buildActivity(ActivityFilter.class, intent).setup().get();
        settle();
        View page = filter.findViewById(R.id.stateful_layout);
        // the channel's titles (tag 悬疑), newest first (the bar's first order, 最新)
        System.out.println("悬疑: " + Screens.texts(page));
        assertEquals(List.of("暗夜追踪", "雨夜来客"), names(page));

        // a year from the filter bar narrows the list
        pick(page, "2021");
        assertEquals(List.of("雨夜来客"), names(page));
        // an area none of them is from: nothing matches, the empty page shows
        pick(page, "日本");
        StatefulLayout state = (StatefulLayout) page;
        assertEquals(AbsStatefulLayout.State.EMPTY, state.getState());
        assertTrue(names(page).isEmpty());
    }

    private static void pick(View page, String choice) throws InterruptedException {
        Screens.find(page, choice).performClick();
        settle();
    }

    private static List<String> names(View page) {
        ViewGroup list = page.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && list.getChildAt(i).getClass().getSimpleName().startsWith("MovieItemCard")) names.add(name.getText().toString());
        }
        return names;
    }
}
