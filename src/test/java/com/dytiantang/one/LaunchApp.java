package com.dytiantang.one;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import stubs.server.ApiServer;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher Activity, then each
 * Activity that one starts, until the main tabs; prints what each screen shows.
 * Not matched by Surefire's includes: mvn -q test-compile exec:exec@launch (or mvn -q test -Dtest=LaunchApp).
 * As the launch runner (main), the API stand-in must listen on 127.0.0.1:18080 (the address the app's key
 * setting names); when nothing does, this starts it in-process before the Application is created. As a
 * test, it starts its own stand-in on a free port and points the app's discovery at it (api.oss).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    public static final String MAIN = "com.galvivo.MainTabActivity";

    private static ApiServer server;
    /** Set when a check that stays in force held the start (see run). */
    public static boolean heldAtCheck;
    /** The screen that check held (the splash): its next step is tried from behind the check. */
    public static Activity held;

    /**
     * Before the Application is created: it looks for the server as it starts. One stand-in serves the
     * whole test run (the app keeps the address it found), so it is started once and not stopped.
     */
    @BeforeClass
    public static void startServer() {
        // Robolectric's process id is 0 by default; SDKs that read /proc/<pid> (Bugly) get this JVM's
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        if (System.getProperty("api.oss") != null) return;
        int port = Integer.getInteger("api.port", 0);
        try {
            server = ApiServer.start(port);
            System.setProperty("api.oss", serverUrl() + "/oss/domains.json");
            // the analytics SDK's stand-in sends its events to the stand-in's collector
            System.setProperty("umeng.collector", serverUrl() + "/umeng/event");
        } catch (Exception alreadyRunning) {
            System.out.println("API stand-in already running on 127.0.0.1:" + port);
        }
    }

    /** The stand-in's base address, once startServer has run. */
    public static String serverUrl() {
        return server != null ? server.getBaseUrl() : System.getProperty("api.oss").replace("/oss/domains.json", "");
    }

    @Test
    public void launch() throws Exception {
        run();
        leaveAndComeBack();
    }

    /** Runs the start and returns the last Activity it reached. */
    public static Activity run() throws Exception {
        // A new process has no last tap on a title; Robolectric keeps statics between tests and starts
        // each test's clock anew, so an earlier test's tap time would drop this test's first one.
        Field lastClick = Class.forName("com.galvivo.module.player.PlayDetailActvity").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Context app = RuntimeEnvironment.getApplication();
        forgetScreensOfEarlierTests(app);
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        ActivityController<? extends Activity> previous = null;
        for (int hop = 0; intent != null && hop < 6; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            agreeIfAsked();
            if (previous != null && previous.get().isFinishing()) previous.pause().stop().destroy();
            previous = controller;
            // a slow machine: wait (up to 20 s) until the screen moves on or shows a dialog
            for (int i = 0; i < 80 && !cls.getName().equals(MAIN) && !movedOn(activity); i++) settle(5);
            settle();
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  -- dialog over " + cls.getSimpleName());
                print(dialog.getWindow().getDecorView(), "    ");
            }
            if (cls.getName().equals(MAIN)) break;
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null && dialog != null && dialog.isShowing()) {
                // A check that stays in force (the package-integrity check) holds the start here;
                // the rest of the start runs from behind it.
                System.out.println("-- the start stops at this check; the main tabs open from behind it");
                heldAtCheck = true;
                held = activity;
                intent = new Intent(app, Class.forName(MAIN));
                dialog.dismiss();
                activity.finish();
            }
        }
        main = previous;
        return activity;
    }

    /**
     * A new process has none of the screens of earlier tests. Robolectric keeps the EventBus (a static), and
     * a page that an earlier test left subscribed would take this test's events (a search result's click
     * opened the play page from ScreensTest's search screen): those pages, and earlier Applications, leave it.
     * An earlier play page stops playing too: at its episode's end it would post its next episode to this test's page.
     */
    @SuppressWarnings("unchecked")
    private static void forgetScreensOfEarlierTests(Context app) throws Exception {
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(bus)).keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Fragment || subscriber instanceof View
                    || subscriber instanceof Dialog || (subscriber instanceof Application && subscriber != app)) {
                if (subscriber instanceof com.galvivo.module.player.PlayerDetailFragment) ((com.galvivo.module.player.PlayerDetailFragment) subscriber).stopPlayback();
                bus.unregister(subscriber);
            }
        }
    }

    /** The last screen of run(). */
    public static ActivityController<? extends Activity> main;

    /** The person leaves the app (home) and comes back to it. */
    public static void leaveAndComeBack() throws InterruptedException {
        System.out.println("-- home, then back to the app");
        main.pause().stop();
        settle();
        main.restart().resume(); // restart() starts the screen again
        settle();
        print(main.get().getWindow().getDecorView(), "  ");
    }

    /** The first start asks to agree to the user agreement and privacy policy: the person agrees. */
    static void agreeIfAsked() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.guide_content) == null) return;
        System.out.println("  -- the first start asks for agreement; the person agrees");
        print(dialog.getWindow().getDecorView(), "    ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle(5);
    }

    private static boolean movedOn(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Shadows.shadowOf(activity).peekNextStartedActivity() != null
                || Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || (dialog != null && dialog.isShowing());
    }

    /** Lets background work (network) finish and runs what it posts to the main thread, timers included. */
    public static void settle() throws InterruptedException {
        settle(40);
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static void print(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
            System.out.println(indent + id + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /** For a plain JVM (exec:exec): runs the launch through JUnit; System.exit since Robolectric leaves threads. */
    public static void main(String[] args) {
        System.setProperty("api.port", System.getProperty("api.port", "18080"));
        org.junit.runner.Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
