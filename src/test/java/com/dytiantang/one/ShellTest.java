package com.dytiantang.one;

import static com.dytiantang.one.WebTest.openTab;
import static com.dytiantang.one.WebTest.render;
import static com.dytiantang.one.WebTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.device2.PrefsStore;
import app.update.UpdateHelper;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import com.galvivo.SplashActivity;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.engineer.EngineerActivity;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.engineer.LoggerView;
import com.galvivo.module.FragmentSetting;
import com.galvivo.module.crash.CrashActivity;
import com.galvivo.request.utils.SecurityKeyUtils;
import com.galvivo.update.UpdateDialog;
import com.galvivo.views.ActivitySimpleWeb;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell jobs: update, crash page, privacy and guide, reporting, simple web, engineer mode. */
public class ShellTest extends LaunchApp {

    /** From behind the integrity check the version check finds 1.1.0; "update" downloads the APK, "install" hands it to the installer; an install already at that version is shown nothing. */
    @Test
    @Override
    public void launch() throws Exception {
        Activity main = run();
        SplashActivity splash = (SplashActivity) held;
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        installed.versionCode = 2;
        // the update helper outlives each test's app in this process: a check an earlier test left in flight never ends
        Field helper = UpdateHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        splash.afterIntegrityCheck();
        // the check answers in the background: wait until it has ended
        Field updating = UpdateHelper.class.getDeclaredField("updating");
        updating.setAccessible(true);
        for (int i = 0; i < 100 && (boolean) updating.get(UpdateHelper.getInstance()); i++) settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        installed.versionCode = 1;
        splash.afterIntegrityCheck();
        Dialog offer = awaitDialog("立即更新");
        assertTrue(texts(offer.getWindow().getDecorView()).containsAll(List.of("发现新版本 1.1.0", "1.1.0：浏览器可嗅探网页中的视频；修复若干问题")));
        offer.findViewById(R.id.btn_dialog_positive).performClick();
        Dialog install = awaitDialog("立即安装");
        File apk = new File(main.getCacheDir(), "update.apk");
        assertEquals(632, apk.length());
        assertEquals("90abcc728b3ec7ca075a1e4c9cccea49", SecurityKeyUtils.getFileMd5(apk.getPath()));
        install.findViewById(R.id.btn_dialog_positive).performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.dytiantang.one.fileprovider/cache/update.apk", installer.getData().toString());
    }

    /** An uncaught exception on the main thread opens the crash page, which shows the error, copies it and restarts at the splash; opened with no crash behind it, it closes. */
    @Test
    public void crashPage() throws Exception {
        Activity main = run();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Robolectric.buildActivity(CrashActivity.class, new Intent(main, CrashActivity.class)).setup().get().isFinishing());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // as the library's init provider does (AAR manifests are not merged here); its handler then ends the process
        CustomActivityOnCrash.install(app);
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("the process ends here"); }
        });
        try {
            try {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("播放地址为空"));
            } catch (SecurityException processEnds) { }
            Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
            assertTrue(texts(page.getWindow().getDecorView()).contains("应用出现异常，请重新打开"));
            page.findViewById(R.id.btn_error_details).performClick();
            AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("java.lang.IllegalStateException: 播放地址为空"));
            details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("播放地址为空"));
            try {
                page.findViewById(R.id.btn_restart).performClick();
            } catch (SecurityException processEnds) { }
            assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The first start asks to agree to the user agreement and privacy policy; leaving refuses (the app closes, nothing is kept); agreeing is kept, the start goes on, and the next start does not ask. */
    @Test
    public void privacyOnFirstStart() throws Exception {
        freshInstall();
        Activity first = startSplash();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(List.of("用户协议与隐私政策", "同意")));
        ask.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        startSplash();
        ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.guide_content));
        ask.findViewById(R.id.tv_confirm).performClick();
        assertFalse(ask.isShowing());
        Dialog check = awaitDialog("获取官方正版");

        startSplash();
        Dialog next = awaitDialog("获取官方正版");
        assertTrue(next != check);
        assertNull(next.findViewById(R.id.guide_content));
    }

    /** The agreement's links open the policy pages in the simple web page, which shows each page's title. */
    @Test
    public void simpleWeb() throws Exception {
        freshInstall();
        startSplash();
        Dialog ask = ShadowDialog.getLatestDialog();
        settle();
        for (String[] link : new String[][]{{"隐私政策", "privacy"}, {"用户协议", "agreement"}}) {
            tapLink(ask.findViewById(R.id.tv_agreement), link[0]);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String url = serverUrl() + "/static/" + link[1] + ".html?name=示例影院";
            assertEquals(url, intent.getStringExtra("url"));
            Activity page = Robolectric.buildActivity(ActivitySimpleWeb.class, intent).setup().get();
            render(page.findViewById(R.id.web_view), url);
            assertEquals(link[0], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** The events the stand-in's analytics collector received, oldest first. */
    private static JsonArray events() throws Exception {
        return JsonParser.parseString(MineUi.standIn("/umeng/events")).getAsJsonObject().getAsJsonArray("data");
    }

    /** Tab switches (AnalyticsReporter) and an ad opened from a notification (AdStatsReporter) reach the stand-in's collector; an ad position the code has no label for goes as its number. */
    @Test
    public void reporting() throws Exception {
        int before = events().size();
        Activity main = run();
        openTab(main, "f10");
        openTab(main, "f7");
        AdvItemModel ad = new AdvItemModel();
        ad.setAdKey("config.ad.float");
        ad.setAdPosition(9);
        ad.setAdType(1);
        ad.setAdPic(serverUrl() + "/img/ad-1.png");
        ad.setAdUrl(serverUrl() + "/web/movies.html");
        Intent notification = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName())
                .setData(Uri.parse("one://open")).putExtra("adItemData", ad);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();
        awaitDialog("获取官方正版").dismiss();
        splash.afterIntegrityCheck();
        settle();
        List<String> events = new ArrayList<>();
        JsonArray received = events();
        for (int i = before; i < received.size(); i++) events.add(received.get(i).toString());
        assertTrue(events.toString(), events.contains("{\"event\":\"tab_event\",\"properties\":{\"tab_name\":\"发现\"}}"));
        assertTrue(events.toString(), events.contains("{\"event\":\"tab_event\",\"properties\":{\"tab_name\":\"排行榜\"}}"));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("\"ad_click\"") && e.contains("\"ad_type\":\"漂浮广告\"")
                && e.contains("\"ad_pos\":\"9\"") && e.contains("\"ad_click_type\":\"下载安装\"")));
    }

    /** Five quick taps on the settings' version turn engineer mode on and open it (four do nothing); the floating-log switch is kept; a play URL plays, an empty one is refused. */
    @Test
    public void engineerMode() throws Exception {
        Activity main = run();
        FragmentSetting.start(main);
        Activity settings = Robolectric.buildActivity(CommonFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        View version = settings.findViewById(R.id.tv_version);
        View entry = settings.findViewById(R.id.layout_engineer_enter);
        assertEquals(View.GONE, entry.getVisibility());
        for (int i = 0; i < 4; i++) version.performClick();
        settle();
        assertNull(shadowOf(settings).peekNextStartedActivity());
        for (int i = 0; i < 5; i++) version.performClick();
        assertEquals(View.VISIBLE, entry.getVisibility());
        EngineerActivity engineer = Robolectric.buildActivity(EngineerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(texts(engineer.getWindow().getDecorView()).contains("版本信息：V1.0 code:1 channel:10000"));

        engineer.findViewById(R.id.view_switchToHttpLog).performClick();
        assertTrue(EngineerConfig.getInstance().loggerActive);
        assertNotNull(LoggerView.getInstance().getParent());

        EditText url = engineer.findViewById(R.id.et_playUrl);
        url.setText("");
        engineer.findViewById(R.id.btn_mainBrowsePlayer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("播放地址不能为空！", ShadowToast.getTextOfLatestToast());
        url.setText(serverUrl() + "/media/103/1.m3u8");
        engineer.findViewById(R.id.btn_mainBrowsePlayer).performClick();
        Intent play = shadowOf(engineer).getNextStartedActivity();
        assertEquals("com.galvivo.player.HivePlayerActivity", play.getComponent().getClassName());
        assertEquals(serverUrl() + "/media/103/1.m3u8", play.getStringExtra("playUrl"));

        // the log switch off closes the floating log; factory defaults leave engineer mode
        engineer.findViewById(R.id.view_switchToHttpLog).performClick();
        assertFalse(EngineerConfig.getInstance().loggerActive);
        assertNull(LoggerView.getInstance());
        engineer.findViewById(R.id.btn_restoreFactoryDefault).performClick();
        assertFalse(EngineerConfig.getInstance().enabled);
    }

    private static Activity startSplash() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** The app's preferences object outlives each test's app in this process: drop the kept agreement, as on a new install. */
    private static void freshInstall() {
        PrefsStore.getInstance().putString("GuideConfigData", "");
    }

    private static void tapLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + text);
    }

    /** The dialog on screen that shows the text, once it does (the app works in the background meanwhile). */
    private static Dialog awaitDialog(String text) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            settle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int d = shown.size() - 1; d >= 0; d--) {
                Dialog dialog = shown.get(d);
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }
}
