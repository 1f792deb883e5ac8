package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.common.DownloadHelper;
import app.player.floating.FloatPlayerHandler;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.third.screen_lock.ScreenLockActivity;
import com.galvivo.player.kernel.gsy.MaxGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import screen.ScreenLocks;
import settings.PlayerSettings;

/** The player: the play page plays the stand-in's episodes through the app's player classes. */
public class PlayerTest extends LaunchApp {
    static String mediaUrl() {
        return LaunchApp.serverUrl() + "/media/";
    }

    /**
     * The host has no decoder: Robolectric's MediaPlayer learns a URL's length from the HLS list the
     * stand-in serves there (the sum of its #EXTINF), as a player reads it; a URL that can't be
     * fetched gets none, and MediaPlayer fails as it does on a device.
     */
    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                String url = (String) f.get(source);
                try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
                    double seconds = 0;
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                    }
                    return new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 100);
                }
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** Opens a title as the 星球 cards do (PlayDetailActvity.start with its id). */
    static ActivityController<PlayDetailActvity> open(Activity from, int movieId) throws Exception {
        Thread.sleep(350); // the page ignores a second start within 300 ms
        PlayDetailActvity.start(from, movieId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PlayDetailActvity> page = Robolectric.buildActivity(PlayDetailActvity.class, intent).setup();
        settle();
        return page;
    }

    static MaxGSYVideoPlayer gsy(Activity page) {
        return page.findViewById(R.id.playerView);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Clicks the shown view whose text is the given one (or its clickable parent), as a finger does. */
    static void click(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** A finger's single tap on the view. */
    static void tap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap wait, before the controls hide again
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Two titles open and play their first episode: detail from getDetail, URL from videoUsableUrl, played by GSY; the controller's labels show the time; an episode's end plays the next, the last one stops. */
    @Test
    @Override
    public void launch() throws Exception {
        Activity main = run();
        ActivityController<PlayDetailActvity> page = open(main, 105);
        assertEquals(mediaUrl() + "105/1.m3u8", page.get().getVideoPlayer().getCurrentPlayUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(page.get()).getCurrentState());
        assertEquals(60, page.get().getVideoPlayer().getPlayer().getDuration()); // 30 segments of 2 s
        assertTrue(texts(page.get().getWindow().getDecorView()), texts(page.get().getWindow().getDecorView()).contains("纸飞机"));
        settle(); // past 10 s
        assertEquals("01:00", ((TextView) page.get().findViewById(R.id.tv_total_time)).getText().toString());
        String at = ((TextView) page.get().findViewById(R.id.tv_progress_time)).getText().toString();
        assertTrue(at, at.matches("00:[1-5][0-9]"));

        page.pause().stop(); // left for the next title, as on a device
        ActivityController<PlayDetailActvity> other = open(page.get(), 103);
        assertEquals(mediaUrl() + "103/1.m3u8", other.get().getVideoPlayer().getCurrentPlayUrl());
        assertTrue(texts(other.get().getWindow().getDecorView()).contains("山城往事"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // past the end of 第1集
        settle();
        assertEquals(mediaUrl() + "103/2.m3u8", other.get().getVideoPlayer().getCurrentPlayUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(other.get()).getCurrentState());
        assertTrue(ShadowToast.showedToast("开始播放下一集"));
        click(other.get().getWindow().getDecorView(), "第3集");
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // past the end of the last one
        settle();
        assertEquals(3, other.get().getCurrentVideoBean().getEpisode());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, gsy(other.get()).getCurrentState());
        assertFalse(ShadowToast.showedToast("开始播放下一集"));
    }
    /** A harmless mistake: 106's third episode has no play URL on the stand-in: the player's error view shows, its retry asks again. */
    @Test
    public void episodeWithoutUrlShowsErrorAndRetries() throws Exception {
        Activity main = run();
        PlayDetailActvity page = open(main, 106).get();
        click(page.getWindow().getDecorView(), "第3集");
        settle();
        assertEquals(3, page.getCurrentVideoBean().getEpisode());
        assertTrue(page.findViewById(R.id.view_live).isShown()); // the player's error view
        assertTrue(gsy(page).getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        click(page.getWindow().getDecorView(), "重试");
        settle();
        assertTrue(page.findViewById(R.id.view_live).isShown()); // asked again, still no URL
        click(page.getWindow().getDecorView(), "第2集"); // another episode plays
        assertEquals(mediaUrl() + "106/2.m3u8", page.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(page).getCurrentState());
    }

    /** A URL opened from the downloads (DownloadHelper.openVideo) plays in the full-screen player with the offline controller; its speed menu sets the speed. */
    @Test
    public void fullScreenPlayerPlaysAUrl() throws Exception {
        Activity main = run();
        CacheKeys.thunderEnabled = false; // openVideo's branch without the thunder plugin (DownloadTest takes the plugin's)
        DownloadHelper.openVideo(main, false, mediaUrl() + "104/2.m3u8", "午夜电台 第2集");
        CacheKeys.thunderEnabled = true;
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HorizontalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        HorizontalPlayerActivity player = Robolectric.buildActivity(HorizontalPlayerActivity.class, intent).setup().get();
        settle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(player).getCurrentState());
        assertEquals("午夜电台 第2集", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // the speed menu: a tap shows the controls, their 倍速 opens it, 2.0X is set on the player
        tap(player.findViewById(R.id.layout_touch));
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());
        click(player.getWindow().getDecorView(), "倍速");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2.0X");
        assertEquals(2.0f, gsy(player).getSpeed(), 0.001f);
    }

    /** Picking another episode in the play page's list asks for its URL and plays it; the core menu switches the kernel; the source list and menu switch the source. */
    @Test
    public void episodePickerPlaysAnotherEpisode() throws Exception {
        Activity main = run();
        PlayDetailActvity page = open(main, 104).get();
        assertEquals(mediaUrl() + "104/1.m3u8", page.getVideoPlayer().getCurrentPlayUrl());
        click(page.getWindow().getDecorView(), "第2集");
        assertEquals(2, page.getCurrentVideoBean().getEpisode());
        assertEquals(mediaUrl() + "104/2.m3u8", page.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(page).getCurrentState());
        // the player core menu: EXO is kept and the episode plays again on the new kernel
        click(page.getWindow().getDecorView(), "切换内核");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "EXO播放器");
        assertEquals(4, PlayerSettings.getInstance().getPlayerType());
        assertEquals(4, page.getVideoPlayer().getPlayer().getPlayKernelCode());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(page).getCurrentState());
        // the source list: the same episode on 备用, then back on 本地 through the full-screen 换源 menu
        click(page.getWindow().getDecorView(), "备用");
        assertEquals(mediaUrl() + "104/2.m3u8?source=backup", page.getVideoPlayer().getCurrentPlayUrl());
        assertEquals("备用", page.getCurrentVideoBean().getSourceCn());
        fullScreenControls(page);
        page.findViewById(R.id.tv_episode_source).performClick();
        settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地 (2)");
        assertEquals(mediaUrl() + "104/2.m3u8", page.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, gsy(page).getCurrentState());
    }

    /** The position is kept when the page is left and playback resumes there when the title is opened again. */
    @Test
    public void resumesWherePlaybackStopped() throws Exception {
        Activity main = run();
        ActivityController<PlayDetailActvity> page = open(main, 105);
        settle(); // plays on
        int played = page.get().getVideoPlayer().getPlayer().getCurrentPosition();
        assertTrue("played " + played, played >= 5);
        page.pause().stop().destroy();
        settle();
        assertEquals(played, app.store.VideoRecordHelper.getSeekPosition(105, mediaUrl() + "105/1.m3u8"), 1);
        PlayDetailActvity again = open(main, 105).get();
        assertTrue(again.getVideoPlayer().getPlayer().getCurrentPosition() >= played);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上次播放到"));
    }

    /** The play page hears the battery; with the lock-screen setting on, screen-off opens the lock screen. */
    @Test
    public void batteryAndLockScreen() throws Exception {
        Activity main = run();
        PlayDetailActvity page = open(main, 103).get();
        page.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        settle();
        assertEquals(0.45f, ScreenLocks.state.ratio, 0.001f);
        assertEquals(1, ScreenLocks.state.state);
        ScreenLocks.setLockEnabled(true);
        page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(ScreenLockActivity.class.getName(), lock.getComponent().getClassName());
    }

    /** A downloaded episode (a local play list and its segment) plays from the file with startLocalPlay. */
    @Test
    public void playsADownloadedEpisode() throws Exception {
        Activity main = run();
        File dir = new File(main.getFilesDir(), "download/104-2");
        assertTrue(dir.mkdirs());
        File clip = new File(dir, "0.ts");
        Files.copy(Paths.get("stubs/server/data/media/clip.ts"), clip.toPath());
        File list = new File(dir, "index.m3u8");
        Files.write(list.toPath(), ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n" + clip + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        PlayDetailActvity.startLocalPlay(main, 104, list.getPath());
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(list.getPath(), page.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(2, page.getVideoPlayer().getPlayer().getDuration());
        settle(); // the 2 s clip has played to its end: the page's next episode plays
        assertEquals(mediaUrl() + "104/2.m3u8", page.getVideoPlayer().getCurrentPlayUrl());
    }

    /** The full-screen player's float button moves the player into the floating window; a closing play page closes it. */
    @Test
    public void floatingPlayer() throws Exception {
        Activity main = run();
        HorizontalPlayerActivity.launch(main, mediaUrl() + "103/2.m3u8", "山城往事 第2集");
        HorizontalPlayerActivity player = Robolectric.buildActivity(HorizontalPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        View video = player.findViewById(R.id.detail_player);
        player.findViewById(R.id.iv_float).performClick();
        settle();
        assertTrue(FloatPlayerHandler.getInstance().isFloating());
        assertEquals(R.id.float_player_holder, ((View) video.getParent()).getId());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, ((MaxGSYVideoPlayer) video.findViewById(R.id.playerView)).getCurrentState());
        ActivityController<PlayDetailActvity> page = open(main, 105);
        page.pause().stop().destroy();
        assertFalse(FloatPlayerHandler.getInstance().isFloating());
        assertTrue(player.isFinishing());
    }

    /** The skip menu: the full-screen controller's 跳过片头 keeps head and tail seconds for the title playing; an episode picked starts after the head and ends at the tail, where the next one plays; another title skips nothing. */
    @Test
    public void skipHeadAndTailAreKeptPerTitle() throws Exception {
        Activity main = run();
        PlayDetailActvity page = open(main, 105).get();
        fullScreenControls(page);
        click(page.getWindow().getDecorView(), "跳过片头");
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<View> bars = new java.util.ArrayList<>();
        collect(menu, android.widget.SeekBar.class, bars);
        slide((android.widget.SeekBar) bars.get(0), 2); // 10 s of head, in steps of 5
        slide((android.widget.SeekBar) bars.get(1), 6); // 30 s of tail
        assertTrue(texts(menu), texts(menu).contains("片头  10秒|") && texts(menu).contains("片尾  30秒|"));
        ShadowDialog.getLatestDialog().dismiss();
        page.getVideoPlayer().stop(); // the episode playing (where earlier tests left 105) would soon be in its tail and move on by itself
        page.onBackPressed(); // back to the half-screen page and its episode list
        settle();
        click(page.getWindow().getDecorView(), "第3集");
        String skipped = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(skipped, skipped.startsWith("已为你跳过"));
        assertTrue(page.getVideoPlayer().getPlayer().getCurrentPosition() >= 10);
        for (int i = 0; i < 4 && page.getCurrentVideoBean().getEpisode() == 3; i++) settle(); // from 30 s on, only the tail is left
        assertEquals(4, page.getCurrentVideoBean().getEpisode()); // at the tail, the next episode plays
        page.getVideoPlayer().stop(); // the page is left: its next episodes would skip their heads with toasts of their own
        ShadowToast.reset();
        open(main, 103);
        assertEquals(0, PlayerSettings.getInstance().getHeadSkipSeconds());
        assertFalse(ShadowToast.showedToast(skipped));
    }

    /** Auto close: the full-screen player's timer menu closes the app from the play page when its minutes have passed. */
    @Test
    public void autoCloseTimerClosesTheApp() throws Exception {
        Activity main = run();
        PlayDetailActvity page = open(main, 103).get();
        HorizontalPlayerActivity.launch(main, mediaUrl() + "103/2.m3u8", "山城往事 第2集");
        HorizontalPlayerActivity player = Robolectric.buildActivity(HorizontalPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        tap(player.findViewById(R.id.layout_touch));
        player.findViewById(R.id.image_auto_close).performClick();
        settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "15分钟");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("播放定时关闭...", String.valueOf(ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(page.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The half-screen player's full-screen switch, then a tap that shows the full-screen controls. */
    static void fullScreenControls(PlayDetailActvity page) throws Exception {
        page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // the manifest's, which Robolectric doesn't apply
        page.findViewById(R.id.iv_orientation).performClick();
        settle();
        tap(page.findViewById(R.id.layout_touch));
    }

    static void collect(View v, Class<?> type, java.util.List<View> into) {
        if (type.isInstance(v)) into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
    }

    /** Moves a slider as a finger does (the change is the user's). */
    static void slide(android.widget.SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
}
