/*
 * Drives LinkRouter.navigate through an insertion-ordered table of routes and checks, for each,
 * the class of the Activity the router started, read back through next(). A few routes get deeper
 * checks: the movieId extra of the video route, and the address the web page loads. Further checks
 * cover an external web link, an unknown route, and two launcher deep links passed to
 * LinkRouter.handleIntent. Every navigate that starts something must be followed by one next()
 * call, so the queue of started intents stays in step with the route being checked.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.galvivo.MainTabActivity;
import com.galvivo.views.ActivitySimpleWeb;
import java.util.LinkedHashMap;
import java.util.Map;
import app.common.LinkRouter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Each route of LinkRouter.navigate opens its screen; deep links (movieId, downloadUrl) are handled. */
public class RoutesTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        // LinkedHashMap keeps the routes in the order they are put, so they run top to bottom;
        // several routes may share one target class, since only the keys must differ.
        Map<String, String> routes = new LinkedHashMap<>();
        routes.put("/navigate/video-search", "com.galvivo.module.search.ActivitySearch");
        routes.put("/navigate/video-search-result?q=纸飞机", "com.galvivo.module.search.ActivitySearch");
        routes.put("/navigate/video-download", "com.galvivo.module.download.aria.ActivityDownloadAria");
        routes.put("/navigate/video-download-detail", "com.galvivo.module.download.aria.CacheVideoGroupListActivity");
        routes.put("/navigate/video-record", "com.galvivo.base.CommonFragmentActivity");
        // The id=105 in this route is the value checked as the movieId extra further down.
        routes.put("/navigate/video?id=105&cover=" + serverUrl() + "/img/drama-105.png", "com.galvivo.module.player.PlayDetailActvity");
        routes.put("/navigate/settings-feedback", "com.galvivo.base.CommonFragmentActivity");
        // not signed in: the message and points centres ask for the sign-in first
        routes.put("/navigate/message-center", "com.galvivo.user.UserLoginActivity");
        routes.put("/navigate/points-center", "com.galvivo.user.UserLoginActivity");
        routes.put("/navigate/theme-center", "com.galvivo.module.theme.ThemeCenterActivity");
        routes.put("/feature/share-app", "com.galvivo.module.personal.ActivityShare");
        routes.put("/navigate/web-view?url=" + serverUrl() + "/oss/domains.json", ActivitySimpleWeb.class.getName());
        // Each pass takes one started intent; a route that started two would leave the second to
        // be read as the next route's result.
        for (Map.Entry<String, String> route : routes.entrySet()) {
            LinkRouter.navigate(main, route.getKey());
            Intent next = next(main);
            // The route itself is the assertion message, so a failure names the route that went to
            // the wrong screen.
            assertEquals(route.getKey(), route.getValue(), next.getComponent().getClassName());
            if (route.getKey().startsWith("/navigate/video?")) assertEquals(105, next.getIntExtra("movieId", 0));
            if (route.getKey().startsWith("/navigate/web-view")) {
                // The web page is built from the router's own intent, so this checks that the
                // address after url= reaches the WebView unchanged.
                ActivitySimpleWeb web = Robolectric.buildActivity(ActivitySimpleWeb.class, next).setup().get();
                WebView view = web.findViewById(R.id.web_view);
                assertEquals(serverUrl() + "/oss/domains.json", shadowOf(view).getLastLoadedUrl());
            }
        }
        // external=true: the system browser (the address, encoded by the router, comes last)
        LinkRouter.navigate(main, "/navigate/web-view?external=true&url=" + serverUrl() + "/oss/domains.json");
        Intent browser = next(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(serverUrl() + "/oss/domains.json"), browser.getData());
        // a route this version does not know opens nothing
        LinkRouter.navigate(main, "/navigate/nowhere");
        // null means that neither the main screen nor the application started anything for this
        // route.
        assertNull(next(main));

        // deep links the launcher may carry: a title, and a download that asks first off wifi
        // (a play page opened within 300 ms of the last one is dropped as a double tap)
        Thread.sleep(350);
        LinkRouter.handleIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("one://open?movieId=103")));
        Intent play = next(main);
        assertEquals("com.galvivo.module.player.PlayDetailActvity", play.getComponent().getClassName());
        assertEquals(103, play.getIntExtra("movieId", 0));
        // A download link shows a dialog on the current screen instead of starting an Activity, so
        // the check reads the latest dialog.
        LinkRouter.handleIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("one://open?downloadUrl=" + serverUrl() + "/media/101/1.m3u8")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("在非wifi网络下载？"));
    }

    private static Intent next(MainTabActivity main) {
        // The router may start from the Activity or from the application context, so the
        // Activity's queue is read first and the application's only when the first is empty.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null ? intent : shadowOf(main.getApplication()).getNextStartedActivity();
    }
}
