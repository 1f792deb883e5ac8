/*
 * Walks the settings page opened from the 我的 tab of a logged-in user through its rows in one fixed
 * sequence: youth mode, lock screen, clear cache, version taps, account rows, then logout. Every
 * step runs on the same settings activity and checks the click's effect in a process-wide store
 * (PrefsStore, ScreenLocks, ConfigStore, UserProvider) as well as on screen. The inherited helpers
 * open the page, read texts and toasts, and settle or poll background work between steps. Logout
 * runs last because it hides its own row and ends the login.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import com.galvivo.MainTabActivity;
import com.galvivo.engineer.EngineerActivity;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.SwitchView;
import java.io.File;
import java.nio.file.Files;
import app.config.ConfigStore;
import app.device2.PrefsStore;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import screen.ScreenLocks;

/** Settings from the 我的 tab: youth mode, lock screen, clear cache, the version row, account rows, logout. */
public class SettingsTest extends MineUi {

    /**
     * Acts on whichever dialog was shown most recently, so call it straight after the click that
     * opens one; settle then lets the work the button starts finish before the next assertion.
     */
    static void dialogButton(boolean positive) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(positive ? R.id.btn_dialog_positive : R.id.btn_dialog_negative).performClick();
        settle();
    }

    @Test
    public void settingsRowsDoTheirWork() throws Exception {
        MainTabActivity main = openMine("viewer", "viewer123");
        main.getCurrentFragment().getView().findViewById(R.id.iv_setting).performClick();
        Activity settings = next(main).get();
        View page = settings.findViewById(R.id.setting_layout);
        assertEquals("V1.0", text(page, R.id.tv_version));

        SwitchView youth = page.findViewById(R.id.id_young_new_mode);
        youth.performClick();
        assertEquals("青少年模式已打开", toast());
        assertTrue(youth.isOpened());
        // The default of 0 means a missing key fails here, so the switch must have written 1.
        assertEquals(1, PrefsStore.getInstance().getInt("sp_key_young_mode", 0));
        youth.performClick();
        // The default is flipped to 1 so that an absent key fails instead of passing as "off".
        assertEquals(0, PrefsStore.getInstance().getInt("sp_key_young_mode", 1));

        // the lock-screen row (config.app.screenlock): its dialog's "关闭" turns the lock off
        page.findViewById(R.id.layout_screen_lock).performClick();
        dialogButton(false);
        assertFalse(ScreenLocks.isLockEnabled());

        // clear cache: cancelling keeps the cached files, confirming deletes them
        File cached = new File(settings.getCacheDir(), "cover.png");
        // 4096 bytes give the cache something to delete, so cancel and confirm can be told apart
        // by whether the file exists.
        Files.write(cached.toPath(), new byte[4096]);
        page.findViewById(R.id.layout_clear).performClick();
        assertEquals("取消", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_negative)); // the dialog layout's own word
        dialogButton(false);
        assertTrue(cached.exists());
        page.findViewById(R.id.layout_clear).performClick();
        dialogButton(true);
        // Deletion finishes after the click returns, so the file is polled until it is gone rather
        // than checked once.
        await(() -> !cached.exists());
        assertEquals("清理成功！", toast());

        // five taps on the version turn engineer mode on (kept) and open it
        View version = page.findViewById(R.id.tv_version);
        // Exactly five taps: the loop count is the threshold the version row reacts to.
        for (int i = 0; i < 5; i++) version.performClick();
        assertEquals(EngineerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Reads the persisted config, not the in-memory instance, to prove the switch was saved.
        assertTrue(ConfigStore.load(settings, "EngineerConfig", EngineerConfig.class, null).enabled);
        // Drops the cached singleton so the enabled flag set here does not carry over to later
        // code in this process.
        EngineerConfig.resetInstance();

        // account rows: the logged-in user's binding, and switching to another account
        page.findViewById(R.id.layout_account).performClick();
        assertEquals(UserBindActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.layout_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        assertEquals("退出登录", text(page, R.id.tv_logout));
        page.findViewById(R.id.tv_logout).performClick();
        assertEquals("确定要退出登录吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        assertEquals("提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title)); // set by Dialog.setTitle
        dialogButton(true);
        assertFalse(UserProvider.getInstance().isLogin());
        // A successful logout hides the row rather than leaving it clickable.
        assertEquals(View.GONE, page.findViewById(R.id.tv_logout).getVisibility());
    }
}
