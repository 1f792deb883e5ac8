package com.dytiantang.one;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.user.UserProvider;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import app.common.SpTools;
import app.equity.EquityManager;
import app.network.BaseSubscriber;
import org.junit.Before;
import app.history.VideoRecord;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the tests of the account area share: the 我的 tab after the start, a login, the next screen. */
@RunWith(RobolectricTestRunner.class)
abstract class MineUi {

    @BeforeClass
    public static void startServer() {
        LaunchApp.startServer();
    }

    /**
     * Each test starts as after a fresh install: nobody logged in, no powers, not signed in today, no
     * titles watched. Robolectric keeps the app's singletons (the preferences and the open database
     * they hold) between tests.
     */
    @Before
    public void freshInstall() {
        EquityManager.getInstance().clear();
        UserProvider.getInstance().logout();
        SpTools.getInstance().remove(CacheKeys.userSignFlagKey);
        SQLite.delete(VideoRecord.class).execute();
    }

    static void settle() throws InterruptedException {
        LaunchApp.settle();
    }

    /** The start, then (when a user is given) a login, then a click on the 我的 tab. */
    static MainTabActivity openMine(String username, String password) throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        if (username != null) {
            login(username, password);
        }
        View bar = main.findViewById(R.id.main_tab_container);
        bar.findViewWithTag("f1").performClick();
        settle();
        return main;
    }

    /** Logs in as the login screen does: UserProvider's login, then the account's user info. */
    static void login(String username, String password) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        UserProvider.getInstance().requestLoginByName(username, password, new BaseSubscriber<Object>() {
            @Override
            public void onData(Object response) {
                UserProvider.getInstance().updateUserInfo(new BaseSubscriber<Object>() {
                    @Override
                    public void onData(Object info) {
                        done.set(true);
                    }
                });
            }
        });
        await(done::get);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The Activity that the last click started (from the screen or the application), built and shown. */
    static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return screen;
    }

    /** What the stand-in answers now, for the logged-in user (to check what the app sent it). */
    static String standIn(String pathAndQuery) throws Exception {
        URLConnection connection = new URL(LaunchApp.serverUrl() + pathAndQuery).openConnection();
        String token = UserProvider.getInstance().getUserToken();
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The row of a list whose tv_name shows this text. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(R.id.tv_name);
            if (v != null && name.contentEquals(v.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list, R.id.tv_name));
    }

    /** The text of the last toast, once what was posted has run. */
    static String toast() throws InterruptedException {
        settle();
        return latestToast();
    }

    /** The text of the last toast shown so far. */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the views with this id in the rows of a list, in order. */
    static String rows(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                sb.append(sb.length() == 0 ? "" : "|").append(v.getText());
            }
        }
        return sb.toString();
    }
}
