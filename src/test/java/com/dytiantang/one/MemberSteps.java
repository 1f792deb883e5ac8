package com.dytiantang.one;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.network.BaseSubscriber;
import app.url2.UrlManager;
import com.galvivo.user.UserProvider;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** What the membership, invite, account, points and theme tests do as a user does. */
final class MemberSteps {

    private MemberSteps() {
    }

    /** Logs in through the app's UserProvider against the stand-in (stubs/server/data/users.json). */
    static void login(String username, String password) throws Exception {
        UserProvider.getInstance().requestLoginByName(username, password, new BaseSubscriber<Object>() {
            @Override
            public void onData(Object response) {
                UserProvider.getInstance().updateUserInfo(null);
            }
        });
        LaunchApp.settle();
        assertTrue(UserProvider.getInstance().isLogin());
    }

    /** Builds the Activity that was started last (by the activity or through the application). */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
        LaunchApp.settle();
        return controller;
    }

    static Activity open(Activity from) throws Exception {
        return start(from).get();
    }

    /** A screen opened for a result closes: its result goes back to the screen that opened it. */
    static void close(Activity screen, ActivityController<? extends Activity> opener) throws Exception {
        screen.finish();
        Shadows.shadowOf(opener.get()).receiveResult(screen.getIntent(),
                Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        back(opener);
    }

    /** The person comes back to a screen (the one above it closed). */
    static void back(ActivityController<? extends Activity> screen) throws Exception {
        screen.pause().resume();
        LaunchApp.settle();
    }

    static Activity open(Activity from, Class<? extends Activity> expected) throws Exception {
        Activity activity = open(from);
        assertTrue(activity.getClass().getName(), expected.isInstance(activity));
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees (shown text views), in screen order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The person pulls the list down: the pull-to-refresh layout's listener runs, as at the end of the gesture. */
    static void pull(View root) throws Exception {
        SwipeRefreshLayout refresh = find(root, SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        LaunchApp.settle();
    }

    /** The person opens the 我的 tab and taps the row of its menu (config.app.myPageExtends) that has this name. */
    static void mineMenu(Activity main, String name) throws Exception {
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        LaunchApp.settle();
        ViewGroup menu = main.findViewById(R.id.gl_dynamic_items);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(name)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(menu));
    }

    /** A call to the stand-in as an outside service (the billing service) makes it, at the address the app found. */
    static String server(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(UrlManager.getInstance().getServerUrl() + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
