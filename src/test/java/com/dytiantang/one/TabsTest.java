/*
 * Checks the discover tab and its function entries, then switching back to home. The test selects
 * tab f10 by its tag, reads the fragment's visible texts, and clicks entries found by label. Each
 * click's started intent is taken from the Robolectric queue, which also consumes it. Returning to
 * tab f0 must give back the very fragment captured at launch.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.module.FragmentDiscover;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.shortvideo.FragmentPagePlayer;
import java.util.List;
import org.junit.Test;

/** The discover tab lists config.function.list; its entries open tab pages full-screen; tabs keep their pages. */
public class TabsTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        Fragment home = main.getCurrentFragment();
        RankTest.tab(main, "f10").performClick();
        settle();
        // Only holds after settle, once the tab switch has been processed.
        assertTrue(main.getCurrentFragment() instanceof FragmentDiscover);
        View discover = main.getCurrentFragment().getView();
        List<String> texts = Screens.texts(discover);
        System.out.println("discover: " + texts);
        // containsAll checks presence only, so entry order and extra texts do not fail it.
        assertTrue(texts.containsAll(List.of("发现", "星球", "随机翻看好片", "短视频", "直播", "浏览器", "磁力下载")));

        // an entry opens its tab page full-screen
        assertEquals(FragmentPlanet.class.getName(), open(main, discover, "星球").getStringExtra("fragment_clazz_name"));
        // Each open consumes its intent, so the null check below sees only what the unknown entry
        // started.
        assertEquals(FragmentPagePlayer.class.getName(), open(main, discover, "短视频").getStringExtra("fragment_clazz_name"));
        // an entry whose tag this version has no page for opens nothing
        entry(discover, "小说").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // back on home: the same page, still showing its feed
        RankTest.tab(main, "f0").performClick();
        settle();
        // Same instance, not an equal one: the tab page was kept, not rebuilt.
        assertSame(home, main.getCurrentFragment());
        assertTrue(Screens.texts(home.getView()).contains("热门推荐"));
    }

    /**
     * The label is matched as text and then walked up to its enclosing entry card, which is the
     * view that takes clicks.
     */
    private static View entry(View discover, String name) {
        return Screens.up(Screens.find(discover, name), FunctionEnterItemCardImpl.class);
    }

    /**
     * Expects the click to start an activity; if nothing was started the intent is null and the
     * component check throws.
     */
    private static Intent open(MainTabActivity main, View discover, String name) {
        entry(discover, name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
