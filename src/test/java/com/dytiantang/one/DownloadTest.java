package com.dytiantang.one;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.common.LinkRouter;
import app.network.BaseSubscriber;
import app.obroto.ObroToRequest;
import com.arialyy.aria.core.download.DownloadEntity;
import com.base.model.proto.ApiResultProto;
import com.galvivo.MainTabActivity;
import com.galvivo.download.aria.AriaDownloadHandler;
import app.model.MediaDetail;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.FragmentDownloadHost;
import com.galvivo.module.download.aria.FragmentDownloadPager;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import java.io.File;
import json.JsonHelper;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import app.ads.MaxAdsManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads: episodes with Aria, the download list, retry, thunder links, a file from a link. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void startServer() {
        LaunchApp.startServer();
    }

    /**
     * Aria's records and FileProvider's roots outlive the test's app (static caches): the tasks are
     * deleted and the roots forgotten, so the next test's app starts without them.
     */
    @After
    public void forgetTasksAndFileRoots() throws Exception {
        // Aria cancels by address: of two tasks of one address (a failed task resumed and parsed anew), a pass deletes one
        MineUi.await(() -> {
            List<DownloadEntity> tasks = AriaDownloadHandler.getInstance().getTaskList();
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                AriaDownloadHandler.getInstance().deleteTask(tasks.get(i).getId());
            }
            return tasks == null || tasks.isEmpty();
        });
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Two episodes picked on the play page's selector download for real; the lists show them. */
    @Test
    public void pickEpisodesAndDownload() throws Exception {
        MainTabActivity main = start();
        // the play page's download button (MovieExtraCardImpl)
        PlayDetailActvity play = PlayerTest.open(main, 105).get();
        play.findViewById(R.id.movie_extra_card).findViewById(R.id.tv_download).performClick();
        LaunchApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("下载《纸飞机》", text(dialog, R.id.tv_title));
        ViewGroup list = dialog.findViewById(R.id.recycler_view);
        assertEquals(4, list.getChildCount());
        // nothing picked yet: the code's message, no task
        dialog.findViewById(R.id.btn_submit).performClick();
        LaunchApp.settle();
        assertEquals("您还未选择下载集数！", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.layout_content).performClick();
        list.getChildAt(2).findViewById(R.id.layout_content).performClick();
        assertEquals("加入下载", text(dialog, R.id.btn_submit));
        dialog.findViewById(R.id.btn_submit).performClick();
        watchRewardAd(dialog);
        List<DownloadEntity> done = waitCompleted("/media/105/2.m3u8", "/media/105/3.m3u8");
        for (DownloadEntity e : done) {
            // the segments of the stand-in's play list, merged
            assertEquals(playListBytes(e.getUrl()), new File(e.getFilePath()).length());
            assertEquals(105, JsonHelper.getInstance().fromJson(e.getStr(), DramaBean.class).getId());
        }
        Intent cacheList = Shadows.shadowOf(play).getNextStartedActivity();
        assertEquals(CacheVideoGroupListActivity.class.getName(), cacheList.getComponent().getClassName());

        // Mine's "my downloads" (the offline cache), then its task list
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        LaunchApp.settle();
        main.findViewById(R.id.layout_download).performClick();
        Activity cache = Robolectric.buildActivity(CacheVideoGroupListActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        LaunchApp.settle();
        int all = AriaDownloadHandler.getInstance().getTaskList().size();
        assertEquals("下载中的任务 " + all, text(cache, R.id.tv_download_task_list));
        LinkRouter.navigate(main, "/navigate/video-download");
        assertEquals(ActivityDownloadAria.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        cache.findViewById(R.id.tv_download_task_list).performClick();
        Activity page = Robolectric.buildActivity(ActivityDownloadAria.class, Shadows.shadowOf(cache).getNextStartedActivity()).setup().get();
        LaunchApp.settle();
        // finished episodes are grouped by title
        java.util.Set<Integer> titles = new java.util.HashSet<>();
        for (DownloadEntity e : AriaDownloadHandler.getInstance().getCompletedList()) {
            titles.add(JsonHelper.getInstance().fromJson(e.getStr(), DramaBean.class).getId());
        }
        List<String> counts = asList("下载中(" + AriaDownloadHandler.getInstance().getDownloadList().size() + ")", "已完成(" + titles.size() + ")");
        MineUi.await(() -> texts(page.getWindow().getDecorView()).containsAll(counts));
        assertTrue(text(page, R.id.text_inf).startsWith("手机存储：已用 "));
        // the title's group opens its episodes; one plays offline on the play page, one is deleted
        tap(page.getWindow().getDecorView(), "已完成(");
        FragmentDownloadPager completedPage = pager(page, 1);
        MineUi.await(() -> completedPage.getItems().size() == titles.size());
        View group = card(completedPage, 105);
        group.performClick();
        Intent title = Shadows.shadowOf(page).getNextStartedActivity();
        Activity episodes = Robolectric.buildActivity(ActivityDownloadAria.class, title).setup().get();
        LaunchApp.settle();
        assertEquals("纸飞机", text(episodes, R.id.tv_title));
        tap(episodes.getWindow().getDecorView(), "已完成(");
        FragmentDownloadPager titlePage = pager(episodes, 1);
        MineUi.await(() -> titlePage.getItems().size() == 2); // the pager reads the tasks on a thread of its own
        ViewGroup cards = titlePage.getView().findViewById(R.id.list);
        cards.getChildAt(0).performClick();
        Intent offline = Shadows.shadowOf(episodes).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getExtras().toString().contains(((DownloadEntity) titlePage.getItems().get(0).getData()).getFilePath()));
        DownloadEntity second = (DownloadEntity) titlePage.getItems().get(1).getData();
        cards.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        MineUi.await(() -> titlePage.getItems().size() == 1);
        assertTrue(!new File(second.getFilePath()).exists());
    }

    /** Taps the tab (the title view holding the text) whose text starts so. */
    private static void tap(View v, String prefix) throws Exception {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            View tab = v;
            while (!tab.hasOnClickListeners()) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            LaunchApp.settle();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), prefix);
            }
        }
    }

    static FragmentDownloadPager pager(Activity page, int index) {
        FragmentDownloadHost host = (FragmentDownloadHost) ((androidx.fragment.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_download_host);
        return (FragmentDownloadPager) host.getFragmentInfos().get(index);
    }

    /** The card of a title's finished episodes. */
    private static View card(FragmentDownloadPager pager, int dramaId) {
        ViewGroup list = pager.getView().findViewById(R.id.list);
        for (int i = 0; i < pager.getItems().size(); i++) {
            @SuppressWarnings("unchecked")
            List<DownloadEntity> group = (List<DownloadEntity>) pager.getItems().get(i).getData();
            if (JsonHelper.getInstance().fromJson(group.get(0).getStr(), DramaBean.class).getId() == dramaId) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + dramaId);
    }

    /** A task whose play list fails is parsed again and downloaded anew. */
    @Test
    public void failedTaskIsParsedAgain() throws Exception {
        MainTabActivity main = start();
        DramaBean drama = drama(106);
        get("/stub/fail?path=/media/106/2.m3u8&times=1");
        DialogDownloadEpisodeSelector.open(main, drama, drama.getVideos().get(0));
        LaunchApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.layout_content).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        watchRewardAd(dialog);
        // without the retry the only task stays failed
        DownloadEntity task = waitCompleted("/media/106/2.m3u8").get(0);
        assertEquals(playListBytes(task.getUrl()), new File(task.getFilePath()).length());
    }

    /** A deep link's file downloads with its notification; the APK opens the installer. */
    @Test
    public void fileFromLink() throws Exception {
        MainTabActivity main = start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // what the splash does with its intent's link past the integrity check (which holds it here)
        String apk = LaunchApp.serverUrl() + "/files/player-plugin.apk";
        LinkRouter.handleIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?downloadUrl=" + Uri.encode(apk))));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("在非wifi网络下载？", text(ask, R.id.tv_dialog_message));
        ask.findViewById(R.id.btn_dialog_positive).performClick();
        Intent install = null;
        for (int i = 0; i < 20 && install == null; i++) {
            LaunchApp.settle();
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(app.common.VideoDownloadManager.buildApkPath(apk));
        assertTrue(file.length() > 0);
    }

    /** Links to the thunder plugin from its page (f11): a torrent, a thunder link, ed2k, magnet. */
    @Test
    public void thunderLinks() throws Exception {
        MainTabActivity main = start();
        main.selectTab("f11");
        LaunchApp.settle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("f11");
        String clip = LaunchApp.serverUrl() + "/files/clip.ts";
        String thunder = "thunder://" + Base64.encodeToString(("AA" + clip + "ZZ").getBytes(), Base64.NO_WRAP);
        // a link the parser rejects: the code's message, no task
        add(page, "www.example.com/a.mp4");
        assertEquals("链接格式不合法", ShadowToast.getTextOfLatestToast());
        add(page, LaunchApp.serverUrl() + "/files/two-episodes.torrent");
        add(page, thunder);
        add(page, "ed2k://|file|movie.mkv|734003200|0123456789ABCDEF0123456789ABCDEF|/");
        add(page, "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=show.mp4");
        // no peer here: the magnet's torrent never comes
        assertEquals("下载种子出错！", ShadowToast.getTextOfLatestToast());
        FragmentThunder thunderPage = (FragmentThunder) page;
        // the fetched torrent, its BT task (waiting for peers), the thunder link's file (downloaded), ed2k and magnet waiting
        List<String> expected = asList("23 two-episodes.torrent 2", "23 two-episodes 0", "21 clip.ts 2", "21 movie.mkv 0", "21 show.mp4 0");
        List<String> tasks = new ArrayList<>();
        for (int i = 0; i < 100 && !tasks.equals(expected); i++) { // the tasks run on threads of their own
            thunderPage.reload();
            LaunchApp.settle();
            tasks.clear();
            for (CardItemData item : thunderPage.getItems()) {
                MediaDetail task = (MediaDetail) item.getData();
                tasks.add(item.cardType + " " + task.getDescription() + " " + task.getStatus());
            }
        }
        assertEquals(expected, tasks);
        ViewGroup list = page.getView().findViewById(R.id.list);
        // the BT task's files, from the torrent: no peer has sent a byte to play
        list.getChildAt(1).findViewById(R.id.layout_thumb).performClick();
        Dialog files = ShadowDialog.getLatestDialog();
        assertEquals(asList("EP01.mp4", "EP02.mp4"), texts(files.findViewById(R.id.layout_content)));
        ((ViewGroup) files.findViewById(R.id.layout_content)).getChildAt(0).performClick();
        assertEquals("下载量还不够播放，建议加入下载再看吧！", ShadowToast.getTextOfLatestToast());
        // the downloaded file plays in the full-screen player
        list.getChildAt(2).performClick();
        Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HorizontalPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getExtras().toString().contains("clip.ts"));
        assertEquals(188 * 256, new File(((MediaDetail) thunderPage.getItems().get(2).getData()).getAuthor()).length());
        // a torrent with no video: the parse fails (没有可播放文件), which the add dialog tells with its own message
        add(page, LaunchApp.serverUrl() + "/files/no-video.torrent");
        assertEquals("下载种子出错！", ShadowToast.getTextOfLatestToast());
    }

    private static void add(Fragment page, String link) throws Exception {
        page.getView().findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(link);
        dialog.findViewById(R.id.tv_btn_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != dialog && ask.isShowing()) {
            assertEquals("您现在处于非wifi环境，确定下载或播放？", text(ask, R.id.tv_dialog_message));
            ask.findViewById(R.id.btn_dialog_positive).performClick();
        }
        for (int i = 0; i < 5; i++) {
            LaunchApp.settle();
        }
    }

    /** The reward ad the download asks for (none within the config's interval after the last one): watched to its end, closed. */
    private static void watchRewardAd(Dialog selector) throws Exception {
        LaunchApp.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad == selector || !ad.isShowing()) return;
        Thread.sleep(50);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        View close = Screens.find(ad.getWindow().getDecorView(), "关闭");
        close.performClick();
        LaunchApp.settle();
    }

    /** The start, with the permissions the device holds for the app and the splash's key exchange. */
    private static MainTabActivity start() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        // the splash's next step after the integrity check starts the ad SDK, through which the download's reward ad runs
        MaxAdsManager.getInstance().init(main, "", "", "", null);
        LaunchApp.settle();
        // granted at install (internet) and by the user (storage), as Aria checks them
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ObroToRequest.getInstance().initSecretKey();
        ObroToRequest.getInstance().querySecondLevelPublic(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override
            public void onData(ApiResultProto.ApiResult result) {
            }
        });
        LaunchApp.settle();
        return main;
    }

    /** The title as the play page has it: from the app's own detail request, grouped by source. */
    private static DramaBean drama(int id) throws Exception {
        DramaBean[] got = new DramaBean[1];
        DramaApi.getInstance().fetchDramaBean(id, new RequestCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean d) {
                got[0] = d;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        LaunchApp.settle();
        got[0].parseVideoSource();
        return got[0];
    }

    /** The finished tasks of these play lists, once each has one. */
    private static List<DownloadEntity> waitCompleted(String... urls) throws Exception {
        for (int i = 0; i < 30; i++) {
            LaunchApp.settle();
            List<DownloadEntity> done = new ArrayList<>();
            for (String url : urls) {
                for (DownloadEntity e : AriaDownloadHandler.getInstance().getTaskList()) {
                    if (e.getUrl().endsWith(url) && e.isComplete()) {
                        done.add(e);
                        break;
                    }
                }
            }
            if (done.size() == urls.length) {
                return done;
            }
        }
        throw new AssertionError("downloads not complete: " + AriaDownloadHandler.getInstance().getTaskList());
    }

    /** What a finished episode holds: the segments of the stand-in's play list at this URL, merged. */
    private static long playListBytes(String url) throws Exception {
        String list = new String(new URL(url).openStream().readAllBytes());
        byte[] segment = new URL(url.replace(".m3u8", "/0.ts")).openStream().readAllBytes();
        return (long) (list.split("#EXTINF").length - 1) * segment.length;
    }

    private static void get(String path) throws Exception {
        new URL(LaunchApp.serverUrl() + path).openStream().close();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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
