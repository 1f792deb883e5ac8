/*
 * Runs the app's start against a discovery address where nothing listens and checks that the
 * splash screen gives way to the server-error page. The class-level setup swaps the api.oss system
 * property for a free local port before the Application starts, and the teardown puts the saved
 * value back. The test then follows the page's offline-cache button and its back key, which
 * finishes the page and kills the process.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;
import com.galvivo.SplashActivity;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.personal.ServerErrorActivity;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** With no server behind the discovery address the start ends on the server-error page. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {
    /**
     * The value api.oss held before the swap, or null when it was not set.
     */
    private static String discovery;

    /** Before the Application, which looks for the server as it starts: discovery asks a port where nothing listens. */
    @BeforeClass
    public static void serverDown() throws IOException {
        discovery = System.getProperty("api.oss");
        int port;
        // Binding port 0 on the loopback address makes the system pick a free port;
        // try-with-resources closes the socket, so nothing listens there once discovery asks.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        System.setProperty("api.oss", "http://127.0.0.1:" + port + "/oss/domains.json");
    }

    @AfterClass
    public static void serverBack() {
        // System.setProperty throws on a null value, so an unset property is cleared rather than
        // restored.
        if (discovery == null) {
            System.clearProperty("api.oss");
        } else {
            System.setProperty("api.oss", discovery);
        }
    }

    /** The page opens instead of the main tabs; "offline cache" opens the download list; back ends the app. */
    @Test
    public void serverErrorPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent for the app's package is the one the launcher would
        // send, so the start follows the real entry path.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        LaunchApp.agreeIfAsked();
        LaunchApp.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ServerErrorActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes as it hands over, so the error page is left on its own.
        assertTrue(splash.isFinishing());

        Activity page = Robolectric.buildActivity(ServerErrorActivity.class, next).setup().get();
        assertEquals("网络连接失败", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.btn_offline_page).performClick();
        assertEquals(CacheVideoGroupListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Back is sent through onKeyDown as a key-down event, the path the page handles.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // ShadowProcess records the kill, so this checks that back ends the app's process and not
        // just the page.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
