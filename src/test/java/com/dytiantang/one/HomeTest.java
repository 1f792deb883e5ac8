package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.galvivo.MainTabActivity;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import java.util.List;
import org.junit.Test;

/** The app opens on the home tab, whose feed is what the stand-in's config.index.* and lists describe. */
public class HomeTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        assertEquals("f0", main.getCurrentTag());
        View home = main.getCurrentFragment().getView();
        List<String> texts = Screens.texts(home);
        System.out.println("home: " + texts);
        // banners, channels (config.index.tags), actors, hot grid, topics, VIP row, hits
        assertTrue(texts.containsAll(List.of("山城往事", "找好片", "科幻", "悬疑", "林一", "何晴", "热门推荐", "口碑佳作", "悬疑奇幻", "会员专区", "金色年华", "暗夜追踪")));
        // a topic block lists its titles (vodIds 105,103,101) from the drama list
        View topic = Screens.up(Screens.find(home, "口碑佳作"), FeedIndexDynamicCardImpl.class);
        assertTrue(Screens.texts(topic).containsAll(List.of("纸飞机", "山城往事", "星海归途")));

        // a banner opens its route: /navigate/video?id=103 is the title's play page
        banner(home, "山城往事").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("movieId", 0));
        // a banner without a link is not tappable
        banner(home, "敬请期待").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static View banner(View home, String title) {
        return Screens.up(Screens.find(home, title), FeedCarouseImageCardImpl.class).findViewById(R.id.iv_thumb);
    }
}
