package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.galvivo.MainTabActivity;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.request.net.data.SectionsCardInfo;
import java.util.List;
import json.JsonHelper;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The feed's "more" links open the channel, actor and topic lists their cards name. */
public class MoreListsTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        View home = main.getCurrentFragment().getView();

        // channels: the card's "更多" lists config.index.tags
        View channels = (View) Screens.find(home, "热门频道").getParent();
        channels.findViewById(R.id.tv_more).performClick();
        List<String> texts = open(main, ActivityTagsAndActors.class);
        assertTrue(texts.containsAll(List.of("热门频道列表", "科幻", "悬疑", "治愈", "武侠")));

        // actors: the last tile of the row lists config.index.actors
        Screens.up(Screens.find(home, "查看更多"), FeedIndexActorsItemCardImpl.class).performClick();
        texts = open(main, ActivityTagsAndActors.class);
        assertTrue(texts.containsAll(List.of("热门演员列表", "林一", "何晴", "王川")));

        // a topic: its "查看更多" lists the topic's titles (vodIds 105,103,101) from the drama list
        Screens.up(Screens.find(home, "口碑佳作"), FeedIndexDynamicCardImpl.class).findViewById(R.id.tv_more).performClick();
        texts = open(main, ActivityTopicMovieList.class);
        assertTrue(texts.containsAll(List.of("口碑佳作", "纸飞机", "山城往事", "星海归途")));

        // a section's "more" list (as MovieDynamicCardImpl opens it) shows the section's titles;
        // a section that comes without its titles closes the page
        String two = "{\"sectionName\":\"编辑推荐\",\"cardStyle\":1,\"vodList\":[{\"id\":104,\"name\":\"午夜电台\"},{\"id\":106,\"name\":\"机甲少女\"}]}";
        ActivityMoreMovieList.start(main, JsonHelper.getInstance().fromJson(two, SectionsCardInfo.class));
        texts = open(main, ActivityMoreMovieList.class);
        assertTrue(texts.containsAll(List.of("编辑推荐", "午夜电台", "机甲少女")));
        ActivityMoreMovieList.start(main, JsonHelper.getInstance().fromJson("{\"sectionName\":\"空\"}", SectionsCardInfo.class));
        Intent empty = shadowOf(main).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(ActivityMoreMovieList.class, empty).setup().get().isFinishing());
    }

    /** Opens the Activity the last click started and returns what it shows. */
    private static List<String> open(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        List<String> texts = Screens.texts(next.getWindow().getDecorView());
        System.out.println(expected.getSimpleName() + ": " + texts);
        return texts;
    }
}
