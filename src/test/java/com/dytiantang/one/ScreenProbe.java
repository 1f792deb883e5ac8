package com.dytiantang.one;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import com.galvivo.MainTabActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Probe (not a test): opens each tab and each Activity with a bare intent and prints failures. */
public class ScreenProbe extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        for (String tag : new String[]{"f0", "f1", "f2", "f4", "f5", "f7", "f8", "f10", "f10_2", "f11", "f13"}) {
            try {
                // a fresh main screen per tab: a failed fragment transaction stays pending in its activity
                MainTabActivity fresh = Robolectric.buildActivity(MainTabActivity.class, new Intent(main, MainTabActivity.class)).setup().get();
                settle();
                fresh.selectTab(tag);
                settle();
                System.out.println("PROBE OK tab " + tag);
            } catch (Throwable t) {
                System.out.println("PROBE FAIL tab " + tag + ": " + chain(t));
            }
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] acts = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo ai : acts) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
                Robolectric.buildActivity(cls, new Intent(main, cls)).setup();
                settle();
                System.out.println("PROBE OK " + ai.name);
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + ai.name + ": " + chain(t));
            }
        }
    }

    static String chain(Throwable t) {
        StringBuilder sb = new StringBuilder();
        while (t != null) {
            sb.append(t).append(" @ ");
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0, n = 0; i < st.length && n < 3; i++) {
                if (st[i].getClassName().startsWith("com.galvivo") || st[i].getClassName().startsWith("app.")) {
                    sb.append(st[i]).append(" | "); n++;
                }
            }
            t = t.getCause();
            if (t != null) sb.append("\n     caused by ");
        }
        return sb.toString();
    }
}
