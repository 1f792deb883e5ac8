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
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.di.PluginManager;
import digest.HashHelper;
import com.galvivo.cast.CastActivity;
import com.galvivo.cast.CastProvider;
import com.galvivo.plugin.provider.ICastProvider;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import stubs.renderer.MediaRenderer;

/**
 * Casting (issue 13): the cast page finds the renderer stand-in (stubs.renderer) on this machine and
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
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mediaPort = s.getLocalPort();
        }
    }

    /** What Android gives the app here and Robolectric does not. */
    @Before
    public void device() {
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

    /** C1: no renderer answers, then two titles cast in turn to the one that does, then its controls. */
    @Test
    public void c1_castTwoTitlesAndControlTheRenderer() throws Exception {
        Activity main = start();
        String first = LaunchApp.serverUrl() + "/media/101/1.m3u8";
        String second = LaunchApp.serverUrl() + "/media/102/1.m3u8";

        try (DatagramSocket nobody = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty(ControlPointImpl.TARGETS_PROPERTY, "127.0.0.1:" + nobody.getLocalPort());
        }
        CastActivity page = openCast(main, first, "星海归途", 0);
        LaunchApp.settle();
        assertEquals(0, list(page).getCount());
        assertTrue(page.findViewById(R.id.tv_empty).isShown());

        // the TV is switched on; a new search finds it
        System.setProperty(ControlPointImpl.TARGETS_PROPERTY, renderer.searchTarget());
        page.findViewById(R.id.tv_refresh).performClick();
        castTo(page, "客厅电视");
        waitFor(page::isFinishing);
        assertEquals("投屏成功！", toast());
        waitFor(() -> told("fetched " + first));
        assertTrue(told("SetAVTransportURI " + first + " title=星海归途"));
        assertTrue(told("fetched " + first + ": HTTP 200"));

        // the second title, 30 s in; the page opened during a cast stays to control the renderer
        CastActivity control = openCast(main, second, "雨夜来客", 30_000);
        castTo(control, "客厅电视");
        waitFor(() -> told("Seek REL_TIME 00:00:30"));
        assertFalse(control.isFinishing());
        assertTrue(told("SetAVTransportURI " + second + " title=雨夜来客"));
        assertTrue(told("fetched " + second + ": HTTP 200"));
        assertEquals("客厅电视", text(control, R.id.tv_device));

        control.findViewById(R.id.tv_play_pause).performClick();
        waitFor(() -> told("Pause at 00:00:3"));
        waitFor(() -> text(control, R.id.tv_position).startsWith("00:00:3"));
        control.findViewById(R.id.tv_forward).performClick();
        waitFor(() -> text(control, R.id.tv_position).equals("00:00:45 / 00:00:00"));
        assertTrue(told("Seek REL_TIME 00:00:45"));
        // play again after the pause: the renderer resumes, it is not handed the address again
        int handed = renderer.log().size();
        control.findViewById(R.id.tv_play_pause).performClick();
        waitFor(() -> renderer.log().size() > handed);
        assertEquals("Play " + second, renderer.log().get(handed));
        assertEquals("暂停", text(control, R.id.tv_play_pause));
        SeekBar volume = control.findViewById(R.id.sb_volume);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        control.findViewById(R.id.tv_mute).performClick();
        waitFor(() -> told("SetMute true"));
        assertTrue(told("SetVolume 30"));
        // another episode while casting: the play page hands it and its saved position (in seconds) to the plugin
        String third = LaunchApp.serverUrl() + "/media/103/2.m3u8";
        ICastProvider provider = PluginManager.getInstance().findPlugin(ICastProvider.class);
        provider.play(third, "山城往事", null);
        provider.seek(90, null);
        waitFor(() -> told("Play " + third));
        List<String> log = renderer.log();
        assertTrue(log.indexOf("Seek REL_TIME 00:01:30") > log.indexOf("SetAVTransportURI " + third + " title=山城往事"));

        control.findViewById(R.id.tv_stop).performClick();
        waitFor(() -> !control.findViewById(R.id.layout_control).isShown());
        assertTrue(told("Stop"));
    }

    /** C2: two downloaded episodes reach the renderer from the local media server; one deleted file does not. */
    @Test
    public void c2_castDownloadedEpisodesFromTheLocalMediaServer() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity main = start();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("download");
        File first = download(new File(dir, "103-1.mp4"), 120_000);
        File second = download(new File(dir, "103-2.mp4"), 80_000);
        String media = "http://127.0.0.1:" + mediaPort + "/video/";

        CastActivity page = openCast(main, first.getPath(), "山城往事 第1集", 0);
        String firstUrl = page.getIntent().getStringExtra("url");
        assertTrue(firstUrl, firstUrl.startsWith(media) && firstUrl.endsWith(".mp4"));
        castTo(page, "客厅电视");
        waitFor(() -> told("fetched " + firstUrl));
        assertTrue(told("SetAVTransportURI " + firstUrl + " title=山城往事 第1集"));
        assertTrue(told("fetched " + firstUrl + ": HTTP 200, 120000 bytes"));

        page = openCast(main, "file://" + second.getPath(), "山城往事 第2集", 0);
        String secondUrl = page.getIntent().getStringExtra("url");
        castTo(page, "客厅电视");
        waitFor(() -> told("fetched " + secondUrl));
        assertTrue(told("fetched " + secondUrl + ": HTTP 200, 80000 bytes"));
        assertFalse(secondUrl.equals(firstUrl));

        // the first episode was deleted meanwhile: the server finds no file for its entry
        assertTrue(first.delete());
        page = openCast(main, first.getPath(), "山城往事 第1集", 0);
        assertEquals(firstUrl, page.getIntent().getStringExtra("url"));
        castTo(page, "客厅电视");
        waitFor(() -> told("fetched " + firstUrl + ": HTTP 404"));
    }

    private static File download(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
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

    private static CastActivity openCast(Activity from, String url, String title, long position) {
        ((ICastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class)).startActivity(from, url, title, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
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
