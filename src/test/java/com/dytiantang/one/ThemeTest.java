package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import app.common.LinkRouter;
import app.device2.CacheManager;
import app.skin2.SkinManager;
import com.galvivo.MainTabActivity;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.module.theme.ThemeManager;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import skinengine.SkinEngine;

/** A theme pack from the theme centre changes the skinned colours, and comes back at the next start. */
public class ThemeTest extends MemberJob {

    private static int titleColor(MainTabActivity main) throws Exception {
        LinkRouter.navigate(main, "/navigate/theme-center");
        Activity centre = MemberSteps.open(main, ThemeCenterActivity.class);
        return ((TextView) centre.findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    @Override
    public void launch() throws Exception {
        // one JVM runs many tests: the skin engine (a process-wide singleton) kept the Application of
        // the first, and watches its activities; it gets this test's, as in a new process
        Field app = SkinEngine.class.getDeclaredField("app");
        app.setAccessible(true);
        if (app.get(SkinEngine.getInstance()) != RuntimeEnvironment.getApplication()) {
            Constructor<?> watcher = Class.forName("skinengine.SkinEngine$LifecycleWatcher").getDeclaredConstructor(SkinEngine.class);
            watcher.setAccessible(true);
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) watcher.newInstance(SkinEngine.getInstance()));
        }
        app.set(SkinEngine.getInstance(), RuntimeEnvironment.getApplication());
        MainTabActivity main = (MainTabActivity) run();
        int themeStatusBar = main.getWindow().getStatusBarColor();
        MemberSteps.mineMenu(main, "主题中心");
        Activity centre = MemberSteps.open(main, ThemeCenterActivity.class);
        assertTrue(MemberSteps.texts(centre).containsAll(List.of("主题中心", "默认", "海洋蓝")));
        assertEquals(Color.parseColor("#222222"), ((TextView) centre.findViewById(R.id.tv_title)).getCurrentTextColor());

        // the ocean theme: its pack is downloaded and loaded
        ViewGroup list = centre.findViewById(R.id.list);
        list.getChildAt(1).findViewById(R.id.theme_img).performClick();
        for (int i = 0; i < 40 && !"ocean".equals(CacheManager.getInstance().getString("KEY_CURRENT_THEME_NAME", "")); i++) {
            settle();
        }
        settle();
        assertEquals("切换海洋蓝主题成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.parseColor("#FF1565C0"), titleColor(main));
        assertEquals(Color.parseColor("#FFE3F2FD"), main.getWindow().getStatusBarColor()); // the pack's page colour

        // the next start: the app begins with its own colours and the start restores the stored theme
        SkinManager.getInstance().loadSkin(RuntimeEnvironment.getApplication(), "default");
        settle();
        assertEquals(Color.parseColor("#222222"), titleColor(main));
        assertEquals(themeStatusBar, main.getWindow().getStatusBarColor()); // the default skin gives the theme's back
        ThemeManager.getInstance().applyStoredTheme(RuntimeEnvironment.getApplication());
        settle();
        assertEquals(Color.parseColor("#FF1565C0"), titleColor(main));
    }
}
