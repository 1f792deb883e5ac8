package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.ads.MaxAdsManager;
import app.common.LinkRouter;
import app.device2.CacheManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galvivo.MainTabActivity;
import com.galvivo.SplashActivity;
import com.galvivo.adv.views.AdvDialog;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.carousel.InfiniteViewPagerAdapter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ads, from the start as a person meets them; the ad slots and own ads are the stand-in's config. */
public class AdsTest extends MineUi {

    /** A fresh process: no ad shown yet (the ad manager's show times live in memory), no ad config of an earlier test. */
    @Before
    public void freshProcess() {
        MaxAdsManager.getInstance().getLastShowTimes().clear();
        CacheManager.getInstance().remove("config.ad.setting");
    }

    /** The play page's double-tap guard keeps its last start across tests, on a clock each test starts anew. */
    @After
    public void forgetLastPlayPageStart() throws Exception {
        Field last = PlayDetailActvity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Past the integrity check the splash starts the ad SDK, shows the start-up picture, the SDK's splash ad, then the tabs. */
    @Test
    public void splashStartsTheAdSdkThenShowsTheStartUpPictureAndTheSplashAd() throws Exception {
        SplashActivity splash = heldSplash();
        nextStepAfterCheck(splash);
        assertTrue(TTAdSdk.isSdkReady());
        View startUp = splash.findViewById(R.id.splash_adv_view);
        ImageView picture = startUp.findViewById(R.id.iv_adv);
        until(() -> picture.getDrawable() != null);
        assertTrue(startUp.isShown());
        assertEquals("跳过 3", text(startUp));
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals("", text(container));
        idle(3000);
        assertFalse(startUp.isShown());
        assertEquals("广告|跳过 5", text(container));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(6000);
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cold-launch interstitial holds the tabs busy; the history and download pages show theirs; the search page's slot is off in config. */
    @Test
    public void interstitialsShowWhereConfigHasASlot() throws Exception {
        MainTabActivity main = tabsAfterSplash();
        Dialog cold = ShadowDialog.getLatestDialog();
        assertTrue(cold.isShowing());
        assertEquals("广告|5s 关闭", text(cold.getWindow().getDecorView()));
        assertTrue(main.isBusy());
        close(cold);
        assertFalse(cold.isShowing());
        assertFalse(main.isBusy());

        View mine = mineTab(main);
        mine.findViewById(R.id.layout_record).performClick();
        next(main);
        Dialog historyAd = ShadowDialog.getLatestDialog();
        assertNotSame(cold, historyAd);
        assertTrue(historyAd.isShowing());
        assertTrue(text(historyAd.getWindow().getDecorView()).startsWith("广告|"));
        close(historyAd);
        mine.findViewById(R.id.layout_download).performClick();
        next(main);
        Dialog downloadAd = ShadowDialog.getLatestDialog();
        assertNotSame(historyAd, downloadAd);
        assertTrue(text(downloadAd.getWindow().getDecorView()).startsWith("广告|"));
        close(downloadAd);

        LinkRouter.navigate(main, "/navigate/video-search");
        ActivityController<ActivitySearch> search = Robolectric.buildActivity(ActivitySearch.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        assertSame(downloadAd, ShadowDialog.getLatestDialog());
        leave(search);
    }

    /** The pre-play reward ad; closed early it closes the play page, watched to its end the page stays. */
    @Test
    public void prePlayRewardGatesThePlayPage() throws Exception {
        MainTabActivity main = tabsAfterSplash();
        close(ShadowDialog.getLatestDialog());
        PlayDetailActvity early = playPage(main);
        Dialog reward = ShadowDialog.getLatestDialog();
        close(reward);
        assertTrue(early.isFinishing());

        PlayDetailActvity watched = playPage(main);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(reward, second);
        idle(5000);
        assertEquals("广告|关闭", text(second.getWindow().getDecorView()));
        close(second);
        assertFalse(watched.isFinishing());
    }

    /** Mine's, the download page's (its list's first card) and the search page's feed ads show the SDK's ad. */
    @Test
    public void feedAdsShowInMineDownloadsAndSearch() throws Exception {
        MainTabActivity main = tabsAfterSplash();
        close(ShadowDialog.getLatestDialog());
        View mine = mineTab(main);
        assertEquals("广告", text(mine.findViewById(R.id.ad_feed_content)));
        mine.findViewById(R.id.layout_download).performClick();
        Activity cache = next(main).get();
        cache.findViewById(R.id.tv_download_task_list).performClick();
        ViewGroup downloads = DownloadTest.pager(next(cache).get(), 0).getView().findViewById(R.id.list);
        until(() -> downloads.getChildCount() > 0 && "广告".equals(text(downloads.getChildAt(0))));
        LinkRouter.navigate(main, "/navigate/video-search");
        ActivityController<ActivitySearch> search = Robolectric.buildActivity(ActivitySearch.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        assertEquals("广告", text(search.get().findViewById(R.id.ad_feed_content)));
        leave(search);
    }

    /** The app's own ads from config: Mine's card and the history float (a click opens its page), the download dialog; shows and clicks reach the server. */
    @Test
    public void ownAdsShowTheirPictureAndReportShowsAndClicks() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        View mine = mineTab(main);
        assertTrue(mine.findViewById(R.id.mine_adv_card).isShown());
        InfiniteCarouseView card = mine.findViewById(R.id.mine_adv_card).findViewById(com.galvivo.adv.R$id.adContent);
        int shown = card.getViewPager().getCurrentItem();
        ((InfiniteViewPagerAdapter) card.getViewPager().getAdapter()).getCachedView(shown).performClick();
        assertEquals(LaunchApp.serverUrl() + "/static/ad-card-" + (shown % 2 + 1) + ".html", shadowOf(main).getNextStartedActivity().getDataString());
        mine.findViewById(R.id.layout_record).performClick();
        Activity history = next(main).get();
        ViewGroup floats = history.findViewById(R.id.record_adv_float);
        ImageView picture = floats.getChildAt(floats.getChildCount() - 1).findViewById(com.galvivo.adv.R$id.adContent);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        Intent web = shadowOf(history).getNextStartedActivity();
        assertEquals(LaunchApp.serverUrl() + "/static/ad-float-1.html", web.getDataString());

        mine.findViewById(R.id.layout_download).performClick();
        Activity cache = next(main).get();
        cache.findViewById(R.id.tv_download_task_list).performClick();
        next(cache);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof AdvDialog && download.isShowing());
        close(download);
        // the play page's dialog ad is off in config
        PlayerTest.open(main, 101);
        assertSame(download, ShadowDialog.getLatestDialog());

        settle();
        String events = standIn("/umeng/events");
        assertTrue(events, events.contains("{\"event\":\"ad_show\",\"properties\":{\"ad_type\":\"config.ad.card.v2\",\"ad_pos\":\"3\"}}"));
        assertTrue(events, events.contains("{\"event\":\"ad_click\",\"properties\":{\"ad_jump_url\":\"" + LaunchApp.serverUrl() + "/static/ad-float-1.html\""));
        assertTrue(events, events.contains("{\"event\":\"ad_show\",\"properties\":{\"ad_type\":\"插屏广告\",\"ad_pos\":\"下载页面\"}}"));
    }

    /** The launcher's splash, held at the package-integrity check, which stays in force. */
    private static SplashActivity heldSplash() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int i = 0; i < 40 && !showing(ShadowDialog.getLatestDialog()); i++) settle();
        assertTrue(showing(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        return splash;
    }

    /** What the splash does past the check: its next step (the ads), run from behind the check. */
    private static void nextStepAfterCheck(SplashActivity splash) throws Exception {
        Method next = SplashActivity.class.getDeclaredMethod("showSplashAd");
        next.setAccessible(true);
        next.invoke(splash);
        idle(0);
    }

    /** The splash past the check, its start-up picture skipped, its ad's count run down: the tabs with their cold-launch ad. */
    private static MainTabActivity tabsAfterSplash() throws Exception {
        SplashActivity splash = heldSplash();
        nextStepAfterCheck(splash);
        splash.findViewById(R.id.layout_skip).performClick();
        idle(5000);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        until(() -> showing(ShadowDialog.getLatestDialog()));
        return main;
    }

    private static View mineTab(MainTabActivity main) throws Exception {
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        settle();
        return main.getCurrentFragment().getView();
    }

    /** A play page opened as a card opens it, once its reward ad shows (its count still running). */
    private static PlayDetailActvity playPage(Activity main) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(350); // the page ignores a second start within 300 ms
        PlayDetailActvity.start(main, 101);
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != before && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("s 关闭"));
        return page;
    }

    /** Back out of the search page: its results' clicks (EventBus) no longer reach it. */
    private static void leave(ActivityController<ActivitySearch> search) {
        search.pause().stop().destroy();
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** The close control of a shown ad. */
    private static void close(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        View close = find(root, "关闭");
        if (close == null) close = root.findViewById(com.galvivo.adv.R$id.closeButton);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().endsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown texts under a view, joined with |. */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String child = text(((ViewGroup) v).getChildAt(i));
                if (!child.isEmpty()) sb.append(sb.length() > 0 ? "|" : "").append(child);
            }
        }
        return sb.toString();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) idle(0);
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
