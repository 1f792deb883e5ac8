package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.di.PluginManager;
import digest.HashHelper;
import com.galvivo.cast.CastActivity;
import com.galvivo.cast.CastProvider;
import com.galvivo.cast.UpnpManager;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.ICastProvider;
import java.io.File;
import java.net.DatagramSocket;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.fourthline.cling.model.ModelUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import stubs.renderer.MediaRenderer;
import util.TimeFormatter2;

/**
 * Casting: the cast page finds the renderer stand-in (stubs.renderer) on this machine and
 * the app casts to it and controls it. The UPnP registry lives as long as the JVM, so the job with
 * the empty search runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CastTest {
    private static MediaRenderer renderer;
    private static int mediaPort;

    @BeforeClass
    public static void startServers() throws Exception {
        LaunchApp.startServer();
        renderer = new MediaRenderer("客厅电视").start();
    }

    /** What Android gives the app here and Robolectric does not. */
    @Before
    public void device() throws Exception {
        // a new process has no UPnP binding yet: the manager is a process singleton that Robolectric keeps
        // between tests (ScreensTest opens the cast page with no service bound, which leaves it "connected")
        Field manager = UpnpManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // its local media server is new too, so it takes a port of its own (the last test's server keeps its port)
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mediaPort = socket.getLocalPort();
        }
        new PlayerTest().media();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no bound service: the UPnP service's binder goes to UpnpManager's bind
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        // the device's Wi-Fi address, where the local media server listens, is this machine's loopback
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** The start; the media server's port (9001 + the package hash) is set there, and tests take a free one. */
    private static Activity start() throws Exception {
        Activity main = LaunchApp.run();
        assertEquals(9001 + HashHelper.hash("com.dytiantang.one").getBytes()[0] % 100,
                ((CastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class)).getPort());
        ((CastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class)).setPort(mediaPort);
        return main;
    }

    /** From the play page's cast button: no renderer answers, then two titles cast in turn, the renderer's controls, another episode. */
    @Test
    public void c1_castTwoTitlesAndControlTheRenderer() throws Exception {
        Activity main = start();
        try (DatagramSocket nobody = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty(ControlPointImpl.TARGETS_PROPERTY, "127.0.0.1:" + nobody.getLocalPort());
        }
        ActivityController<PlayDetailActvity> firstPage = PlayerTest.open(main, 101);
        PlayDetailActvity first = firstPage.get();
        CastActivity page = openCast(first, first.findViewById(R.id.tv_cast));
        LaunchApp.settle();
        assertEquals(0, list(page).getCount());
        assertTrue(page.findViewById(R.id.tv_empty).isShown());

        // the TV is switched on; a new search finds it
        System.setProperty(ControlPointImpl.TARGETS_PROPERTY, renderer.searchTarget());
        page.findViewById(R.id.tv_refresh).performClick();
        castTo(page, "客厅电视");
        waitFor(page::isFinishing);
        assertEquals("投屏成功！", toast());
        String firstUrl = PlayerTest.mediaUrl() + "101/1.m3u8";
        waitFor(() -> told("fetched " + firstUrl));
        assertTrue(told("SetAVTransportURI " + firstUrl + " title=星海归途"));
        assertTrue(told("fetched " + firstUrl + ": HTTP 200"));
        assertTrue(first.findViewById(R.id.dlna_controller_view).isShown()); // the play page's cast layer
        // it reads where the page stopped (the last second's tick), not the title's length
        String shown = ((TextView) ((ViewGroup) first.findViewById(R.id.dlna_controller_view)).getChildAt(1)).getText().toString();
        int stoppedAt = first.getVideoPlayer().getPlayer().getCurrentPosition();
        assertTrue(shown, List.of(TimeFormatter2.formatDuration(stoppedAt), TimeFormatter2.formatDuration(stoppedAt - 1)).contains(shown));

        // the second title, cast from where it plays; the page opened during a cast stays to control the renderer
        PlayDetailActvity second = PlayerTest.open(first, 103).get();
        assertTrue(first.isFinishing()); // one play page at a time; Android then ends the first
        firstPage.pause().stop().destroy();
        int playedSeconds = second.getVideoPlayer().getPlayer().getCurrentPosition();
        CastActivity control = openCast(second, second.findViewById(R.id.tv_cast));
        castTo(control, "客厅电视");
        String secondUrl = PlayerTest.mediaUrl() + "103/1.m3u8";
        waitFor(() -> told("fetched " + secondUrl));
        assertTrue(told("SetAVTransportURI " + secondUrl + " title=山城往事"));
        assertTrue(told("fetched " + secondUrl + ": HTTP 200"));
        // then it goes to where the page played
        assertTrue(playedSeconds > 0);
        List<String> log = renderer.log();
        waitFor(() -> renderer.log().subList(log.indexOf("Play " + secondUrl), renderer.log().size())
                .contains("Seek REL_TIME " + ModelUtil.toTimeString(playedSeconds)));
        assertFalse(control.isFinishing());
        assertEquals("客厅电视", text(control, R.id.tv_device));

        control.findViewById(R.id.tv_play_pause).performClick();
        waitFor(() -> told("Pause at "));
        String pausedAt = last("Pause at ").substring("Pause at ".length());
        waitFor(() -> text(control, R.id.tv_position).equals(pausedAt + " / 00:00:00")); // where the renderer is
        control.findViewById(R.id.tv_forward).performClick();
        String ahead = ModelUtil.toTimeString(ModelUtil.fromTimeString(pausedAt) + 15);
        waitFor(() -> text(control, R.id.tv_position).equals(ahead + " / 00:00:00"));
        assertTrue(told("Seek REL_TIME " + ahead));
        // play again after the pause: the renderer resumes, it is not handed the address again
        int handed = renderer.log().size();
        control.findViewById(R.id.tv_play_pause).performClick();
        waitFor(() -> renderer.log().size() > handed);
        assertEquals("Play " + secondUrl, renderer.log().get(handed));
        waitFor(() -> text(control, R.id.tv_play_pause).equals("暂停")); // once the renderer answers
        SeekBar volume = control.findViewById(R.id.sb_volume);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        control.findViewById(R.id.tv_mute).performClick();
        waitFor(() -> told("SetMute true"));
        assertTrue(told("SetVolume 30"));

        // another episode on the play page while it casts goes to the renderer
        PlayerTest.click(second.getWindow().getDecorView(), "第2集");
        String thirdUrl = PlayerTest.mediaUrl() + "103/2.m3u8";
        waitFor(() -> told("Play " + thirdUrl));
        assertTrue(told("SetAVTransportURI " + thirdUrl + " title=山城往事"));

        control.findViewById(R.id.tv_stop).performClick();
        waitFor(() -> !control.findViewById(R.id.layout_control).isShown());
        assertTrue(told("Stop"));
        assertFalse(second.findViewById(R.id.dlna_controller_view).isShown());
    }

    /** Two downloaded episodes reach the renderer from the local media server; a deleted file does not. */
    @Test
    public void c2_castDownloadedEpisodesFromTheLocalMediaServer() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity main = start();
        File dir = new File(main.getFilesDir(), "download");
        File first = download(new File(dir, "104-1.ts"));
        File second = download(new File(dir, "104-2.ts"));
        String media = "http://127.0.0.1:" + mediaPort + "/video/";

        String firstUrl = castDownload(main, first);
        assertTrue(firstUrl, firstUrl.startsWith(media) && firstUrl.endsWith(".ts"));
        waitFor(() -> told("fetched " + firstUrl));
        assertTrue(told("SetAVTransportURI " + firstUrl + " title=午夜电台"));
        assertTrue(told("fetched " + firstUrl + ": HTTP 200, " + first.length() + " bytes"));

        String secondUrl = castDownload(main, second);
        waitFor(() -> told("fetched " + secondUrl));
        assertTrue(told("fetched " + secondUrl + ": HTTP 200, " + second.length() + " bytes"));
        assertFalse(secondUrl.equals(firstUrl));

        // the first episode is deleted while its page plays: the server finds no file for its entry
        PlayDetailActvity.startLocalPlay(main, 104, first.getPath());
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LaunchApp.settle();
        assertTrue(first.delete());
        CastActivity cast = openCast(page, controllerCastButton(page));
        assertEquals(firstUrl, cast.getIntent().getStringExtra("url"));
        castTo(cast, "客厅电视");
        waitFor(() -> told("fetched " + firstUrl + ": HTTP 404"));
    }

    /** Opens the downloaded file's play page as the download list does and casts it with the player's cast button. */
    private static String castDownload(Activity main, File file) throws Exception {
        Thread.sleep(350); // the page ignores a second start within 300 ms
        PlayDetailActvity.startLocalPlay(main, 104, file.getPath());
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LaunchApp.settle();
        CastActivity cast = openCast(page, controllerCastButton(page));
        castTo(cast, "客厅电视");
        return cast.getIntent().getStringExtra("url");
    }

    /** A tap shows the player's controls and their cast button. */
    private static View controllerCastButton(Activity page) throws Exception {
        PlayerTest.tap(page.findViewById(R.id.layout_touch));
        View button = page.findViewById(R.id.iv_cast);
        assertTrue(button.isShown());
        return button;
    }

    private static File download(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/media/clip.ts"), file.toPath());
        return file;
    }

    /** The device's media store, which Robolectric lacks: entries with their file path (_data). */
    public static class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean one = uri.getPathSegments().size() == 4; // external/video/media/<id>
            return db.query("files", projection, one ? "_id=?" : selection, one ? new String[]{uri.getLastPathSegment()} : args,
                    null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static CastActivity openCast(Activity page, View castButton) {
        castButton.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(CastActivity.class, intent).setup().get();
    }

    private static void castTo(CastActivity page, String name) throws InterruptedException {
        waitFor(() -> list(page).getChildCount() > 0);
        TextView row = list(page).getChildAt(0).findViewById(R.id.tv_name);
        assertEquals(name, row.getText().toString());
        row.performClick();
    }

    private static ListView list(CastActivity page) {
        return page.findViewById(R.id.list_devices);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean told(String start) {
        return renderer.log().stream().anyMatch(line -> line.startsWith(start));
    }

    private static String last(String start) {
        List<String> log = renderer.log();
        for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).startsWith(start)) return log.get(i);
        return null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main thread (fake time) while the network answers (real time), up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out; renderer was told " + renderer.log(), done.getAsBoolean());
    }
}
