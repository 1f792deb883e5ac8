/*
 * Opens every screen of the app and collects each failure instead of stopping at the first. First,
 * each tab tag is selected on a freshly built main screen. Then each Activity is opened through
 * its own start method, and the intent that method started is built with Robolectric. Last, every
 * manifest Activity not yet recorded in opened is built from a bare intent. opened is shared by
 * the steps: open() adds each started class before building it, and the manifest pass skips any
 * name already there. The test ends with one assertion that lists every collected failure.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.engineer.EngineerActivity;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.FragmentSetting;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.integral.IntegralDetailsListActivity;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.ActivityMiniEditor;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.module.personal.AvatarSelectorActivity;
import com.galvivo.module.personal.CommentReplyListActivity;
import com.galvivo.module.personal.FeedbackReplyListActivity;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.personal.ServerErrorActivity;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.player.HivePlayerActivity;
import com.galvivo.request.net.data.ConfigAvatar;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.user.UserRegisterActivity;
import com.galvivo.views.ActivitySimpleWeb;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import app.common.SpTools;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import json.JsonHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * After the start, each tab that TabsHelper creates and each Activity of the manifest opens, each as its
 * callers open it (their start methods and extras); the first exception fails the test.
 */
public class ScreensTest extends LaunchApp {
    /**
     * Tags handed to MainTabActivity.selectTab, one fresh main screen per tag.
     */
    private static final String[] TABS = {"f0", "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f10", "f10_2", "f10_3", "f10_4", "f11", "f13"};

    /**
     * The screen whose start methods are called; open() reads the intents it started.
     */
    private MainTabActivity main;
    /**
     * Class names already covered, in the order they were reached; add returns false on a repeat,
     * which is what the manifest pass relies on to skip them.
     */
    private final Set<String> opened = new LinkedHashSet<>();
    /**
     * Failure lines, each a screen or tab name followed by its exception chain; the test asserts
     * the list is empty only at the end.
     */
    private final java.util.List<String> failed = new java.util.ArrayList<>();

    @Test
    @Override
    public void launch() throws Exception {
        main = (MainTabActivity) run();
        // the launcher (SplashActivity) led here
        opened.add("com.galvivo.SplashActivity");
        opened.add(MainTabActivity.class.getName());
        for (String tag : TABS) {
            // a fresh main screen per tab, as the tab bar of a new start
            MainTabActivity fresh = Robolectric.buildActivity(MainTabActivity.class, new Intent(main, MainTabActivity.class)).setup().get();
            settle();
            // A tab that throws is recorded and the loop goes on to the next tag.
            try {
                // selectTab must report true for the tag; the tag is the message on failure.
                assertTrue(tag, fresh.selectTab(tag));
                settle();
                // A non-null view shows the selected fragment got as far as creating its view.
                assertNotNull(tag, fresh.getCurrentFragment().getView());
            } catch (Throwable t) {
                failed.add(tag + ": " + chain(t));
            }
        }

        // Each open() call runs a start method the way its callers run it, with their arguments
        // and extras.
        open(() -> CommonFragmentActivity.startFragment(main, FragmentSetting.class));
        open(() -> BirdCommentActivitySingleTop.startFragment(main, FragmentSetting.class));
        open(() -> EngineerActivity.start(main));
        open(() -> ActivityFilter.start(main, 1, new HashMap<>()));
        open(() -> ActivityDownloadAria.Companion.start(main, null));
        open(() -> CacheVideoGroupListActivity.Launcher.start(main));
        // The section is parsed from JSON with the app's JsonHelper, as a server response would
        // arrive.
        open(() -> ActivityMoreMovieList.start(main, JsonHelper.getInstance().fromJson(
                "{\"sectionName\":\"编辑推荐\",\"vodList\":[{\"id\":104,\"name\":\"午夜电台\"}]}", SectionsCardInfo.class)));
        open(() -> ActivityTagsAndActors.start(main, 0));
        open(() -> ActivityTopicMovieList.start(main, JsonHelper.getInstance().fromJson(
                "{\"name\":\"口碑佳作\",\"list\":\"105,103,101\"}", ConfigIndexTopics.TopicListBean.class), "口碑佳作"));
        open(() -> IntegralCenterActivity.Companion.start(main));
        open(() -> IntegralDetailsListActivity.Companion.start(main));
        open(() -> ActivityLive.startWithRoomId(main, 3));
        open(() -> ActivityBalance.start(main));
        open(() -> ActivityMiniEditor.start(main, 1));
        open(() -> ActivityShare.startWithMovie(main, "纸飞机", 105, "config.share.setting.detail"));
        open(() -> ActivitySuccess.start(main, 1));
        open(() -> AvatarSelectorActivity.start(main, new ConfigAvatar()));
        open(() -> CommentReplyListActivity.Companion.start(main));
        open(() -> FeedbackReplyListActivity.Companion.launch(main));
        open(() -> MessageCenterActivity.Companion.launch(main, null));
        open(() -> ServerErrorActivity.Companion.start(main));
        open(() -> UserInfoActivity.start(main));
        open(() -> PlayDetailActvity.start(main, 105));
        open(() -> RoomCreateActivity.Launcher.start(main));
        // RoomDetailActvity opens from RoomLoadingActivity once the room socket has joined (RoomsTest goes there)
        opened.add(RoomDetailActvity.class.getName());
        open(() -> RoomEditActivity.start(main, 103, 1, false));
        open(() -> RoomLoadingActivity.Companion.launchRoom(main, 103L, 1L, null));
        open(() -> ActivitySearch.start(main));
        open(() -> ThemeCenterActivity.Companion.start(main));
        open(() -> ActivityWeb.startWithUrl(main, serverUrl() + "/oss/domains.json"));
        open(() -> ActivityWebHistory.start(main));
        open(() -> HivePlayerActivity.start(main, serverUrl() + "/media/101/1.m3u8"));
        open(() -> HorizontalPlayerActivity.launch(main, serverUrl() + "/media/101/1.m3u8", "纸飞机"));
        // the last player page held upright: the same launch opens the portrait player
        SpTools.getInstance().putInt("configuration_orientation", Configuration.ORIENTATION_PORTRAIT);
        open(() -> HorizontalPlayerActivity.launch(main, serverUrl() + "/media/101/1.m3u8", "纸飞机"));
        // The landscape value is put back so the launches after this one run as they did before
        // the portrait case.
        SpTools.getInstance().putInt("configuration_orientation", Configuration.ORIENTATION_LANDSCAPE);
        open(() -> UserBindActivity.Starter.start(main));
        open(() -> UserLoginActivity.start(main, "mine"));
        open(() -> UserRegisterActivity.start(main));
        open(() -> ActivitySimpleWeb.start(main, serverUrl() + "/oss/domains.json"));
        // The crop screen is started through the library's own builder, with source and output
        // files in the cache directory.
        open(() -> UCrop.of(Uri.fromFile(new File(main.getCacheDir(), "a.png")), Uri.fromFile(new File(main.getCacheDir(), "b.png"))).start(main));

        // the Activities that their callers open with no extras (or that nothing in the code opens yet)
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES fills the activities array with every Activity the app declares.
        for (ActivityInfo info : pm.getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Only names not added so far are built here, so a screen already opened with its
            // proper extras is not opened again bare.
            if (opened.add(info.name)) {
                try {
                // A bare intent carries no extras, the way callers that pass nothing open these
                // screens.
                build(new Intent().setClassName(main, info.name));
                } catch (Throwable t) {
                    failed.add(info.name + ": " + chain(t));
                }
            }
        }
        // The joined failure lines are the message, so a failing run lists every broken screen at
        // once.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** Runs the app's own start method and opens the Activity it started. */
    private void open(Runnable start) throws Exception {
        // Placeholder name for a failure that comes before the started class is known; with 40
        // names in opened it reads "start #40".
        String name = "start #" + opened.size();
        try {
            start.run();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) next = shadowOf(main.getApplication()).getNextStartedActivity();
        // A start method that starts nothing fails here, and is recorded under the placeholder
        // name.
        assertNotNull(next);
        name = next.getComponent().getClassName();
        // The name is recorded before the build, so a screen that fails to build is not tried
        // again in the manifest pass.
        opened.add(name);
        build(next);
        } catch (Throwable t) {
            failed.add(name + ": " + chain(t));
        }
    }

    @SuppressWarnings("unchecked")
    private static void build(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so the intent must carry an
        // explicit component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the Activity through create, start, post-create, resume and becoming
        // visible, so failures in any of those steps land here.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets work queued by the new screen run before the checks.
        settle();
        assertEquals(cls, activity.getClass());
        assertTrue(cls.getName(), activity.getWindow().getDecorView() != null);
    }

    /** The exception and its causes, each with the first app frames. */
    private static String chain(Throwable t) {
        // One line per exception in the cause chain: its toString, then up to three frames from
        // the app's own packages.
        StringBuilder sb = new StringBuilder();
        for (; t != null; t = t.getCause()) {
            sb.append(t).append(" @ ");
            int n = 0;
            for (StackTraceElement e : t.getStackTrace()) {
                // Frames outside com.galvivo and app. are skipped, and at most three are kept per
                // exception, so each line points into app code.
                if (n < 3 && (e.getClassName().startsWith("com.galvivo") || e.getClassName().startsWith("app."))) {
                    sb.append(e).append(" | ");
                    n++;
                }
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
