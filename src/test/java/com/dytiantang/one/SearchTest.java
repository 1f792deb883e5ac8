package com.dytiantang.one;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import app.ads.MaxAdsManager;
import app.common.LinkRouter;
import app.device2.CacheManager;
import app.network.BaseSubscriber;
import app.obroto.ObroToRequest;
import com.base.model.proto.ApiResultProto;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.search.FragmentSearchHost;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The search screen, opened from the main tabs through the app's route to it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        LaunchApp.startServer();
    }

    /** A word's titles under "全部" and under each category; no match shows the empty page. */
    @Test
    public void searchShowsResultsByCategory() throws Exception {
        ActivitySearch search = openSearch("/navigate/video-search");
        EditText edit = search.findViewById(R.id.edit_search);
        // a blank word is refused: the button stays off and the keyboard's search does nothing
        edit.setText("  ");
        assertFalse(search.findViewById(R.id.tv_btn_search).isEnabled());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LaunchApp.settle();
        assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());

        searchFor(search, "夜");
        assertEquals(asList("全部", "电影", "电视剧", "动漫"), tabs(search));
        assertEquals(asList("雨夜来客", "午夜电台", "暗夜追踪", "城市夜跑"), results(search, 0));
        assertEquals(asList("雨夜来客", "暗夜追踪"), results(search, 1));
        // these two pages get their views only now, after the search
        assertEquals(asList("午夜电台"), results(search, 2));
        assertEquals(Collections.emptyList(), results(search, 3));
        assertEquals("没有找到与“夜”相关的内容", emptyHint(search, 3));

        // a result opens its title's play page; its one actor shows by name (雨夜来客: 何晴)
        results(search, 0);
        assertEquals(asList("何晴"), texts(cards(pageView(search, 0)).get(0).findViewById(R.id.ll_actors)));
        cards(pageView(search, 0)).get(0).performClick();
        Intent play = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), play.getComponent().getClassName());
        assertEquals(102, play.getIntExtra("movieId", -1)); // 雨夜来客

        searchFor(search, "无此片");
        assertEquals(Collections.emptyList(), results(search, 0));
        assertEquals("没有找到与“无此片”相关的内容", emptyHint(search, 0));
    }

    /** Kept words newest first without repeats, hot words and recommendations; clear all. */
    @Test
    public void historyAndHotWords() throws Exception {
        // the route's word is searched at once
        ActivitySearch search = openSearch("/navigate/video-search-result?q=" + "星海");
        assertEquals(asList("星海归途"), results(search, 0));
        search.onBackPressed();
        List<String> kept = history(search);
        assertEquals("星海", kept.get(0));
        clearHistory(search, false);
        assertEquals(kept, history(search));
        clearHistory(search, true);
        assertEquals(Collections.emptyList(), history(search));

        searchFor(search, "星海");
        searchFor(search, "夜");
        searchFor(search, "星海");
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        assertEquals(asList("星海", "夜"), history(search));

        // hot words from config, recommendations from popular (most watched first)
        assertEquals(asList("星海", "午夜", "机甲"), texts(search.findViewById(R.id.flow_view)));
        ViewGroup recommended = search.findViewById(R.id.layout_content);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < recommended.getChildCount(); i++) {
            items.add(recommended.getChildAt(i));
        }
        assertEquals(asList("山城往事", "纸飞机", "星海归途"), names(items));

        // tapping a hot word or a kept word searches it
        tap(search.findViewById(R.id.flow_view), "机甲");
        assertEquals("机甲", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(asList("机甲少女"), results(search, 0));
        search.onBackPressed();
        tap(search.findViewById(R.id.flow_layout), "夜");
        assertEquals(asList("雨夜来客", "午夜电台", "暗夜追踪", "城市夜跑"), results(search, 0));
        search.onBackPressed();
        assertEquals(asList("夜", "机甲", "星海"), history(search));
    }

    /** With search ad places set, the page's ad calls go to the ad stand-in, which answers each with its placeholder ad. */
    @Test
    public void searchPageAdsGoToTheAdStandIn() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity main = LaunchApp.run();
        CacheManager.getInstance().putString("config.ad.setting", "{\"appId\":\"5001\","
                + "\"infoFlow\":{\"searchPage\":\"9001\",\"searchResultPage\":\"9002\"},"
                + "\"interstitial\":{\"search_page_interstitial\":\"9003\"}}");
        // what the splash does past the integrity check, which holds it here
        MaxAdsManager.getInstance().init(main, "", "", "", null);
        ActivitySearch search = open(main, "/navigate/video-search");
        searchFor(search, "夜");
        assertEquals(asList("雨夜来客", "午夜电台", "暗夜追踪", "城市夜跑"), results(search, 0));
        assertTrue(((ViewGroup) search.findViewById(R.id.ad_feed_content)).getChildCount() > 0);
        assertTrue(((ViewGroup) pageView(search, 0).findViewById(R.id.search_result_ad_layout)).getChildCount() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    private static ActivitySearch openSearch(String route) throws Exception {
        // a person taps a touch screen: clearing the search box's focus leaves it unfocused
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return open(LaunchApp.run(), route);
    }

    private static ActivitySearch open(Activity main, String route) throws Exception {
        // the key exchange that the splash makes past the integrity check (which holds it here):
        // the search's request bodies are encoded with the key it gives
        ObroToRequest.getInstance().initSecretKey();
        ObroToRequest.getInstance().querySecondLevelPublic(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override
            public void onData(ApiResultProto.ApiResult result) {
            }
        });
        LaunchApp.settle();
        LinkRouter.navigate(main, route);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        LaunchApp.settle();
        return search;
    }

    private static void searchFor(ActivitySearch search, String word) throws Exception {
        ((EditText) search.findViewById(R.id.edit_search)).setText(word);
        search.findViewById(R.id.tv_btn_search).performClick();
        LaunchApp.settle();
    }

    private static List<String> tabs(ActivitySearch search) {
        return texts(((ViewGroup) search.findViewById(R.id.title_view)).getChildAt(0));
    }

    private static View pageView(ActivitySearch search, int index) {
        FragmentSearchHost host = (FragmentSearchHost) search.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        return ((Fragment) host.getFragmentInfos().get(index)).getView();
    }

    /** Picks the tab as a person does and reads the names on its result cards. */
    private static List<String> results(ActivitySearch search, int index) throws Exception {
        ((ViewGroup) ((ViewGroup) search.findViewById(R.id.title_view)).getChildAt(0)).getChildAt(index).performClick();
        LaunchApp.settle();
        View page = pageView(search, index);
        // the progress that the search showed is gone
        assertEquals(AbsStatefulLayout.State.CONTENT, ((StatefulLayout) page.findViewById(R.id.layout_state)).getState());
        return names(cards(page));
    }

    private static List<View> cards(View page) {
        List<View> cards = new ArrayList<>();
        ViewGroup list = page.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SearchMovieCardImpl) {
                cards.add(list.getChildAt(i));
            }
        }
        return cards;
    }

    /** The title names (tv_name) of cards. */
    private static List<String> names(List<View> cards) {
        List<String> names = new ArrayList<>();
        for (View card : cards) {
            names.add(((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static String emptyHint(ActivitySearch search, int index) {
        View empty = pageView(search, index).findViewById(R.id.search_empty_layout);
        return empty.isShown() ? texts(empty).get(0) : null;
    }

    private static List<String> history(ActivitySearch search) {
        View records = search.findViewById(R.id.layout_search_record);
        return records.getVisibility() == View.VISIBLE ? texts(search.findViewById(R.id.flow_layout)) : Collections.emptyList();
    }

    /** Clear-all asks first: the dialog's cancel keeps the words, its confirm removes them. */
    private static void clearHistory(ActivitySearch search, boolean confirm) throws Exception {
        search.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.btn_dialog_positive : R.id.btn_dialog_negative).performClick();
        LaunchApp.settle();
        assertFalse(dialog.isShowing());
    }

    private static void tap(View parent, String text) throws Exception {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                group.getChildAt(i).performClick();
            }
        }
        LaunchApp.settle();
    }

    /** The texts shown under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
