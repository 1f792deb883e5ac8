package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import com.galvivo.MainTabActivity;
import com.galvivo.views.TabButtonLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The start, from the launcher, with the API stand-in running (LaunchApp starts it before the Application). */
public class StartTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        Activity last = run();
        // the package-integrity check stays in force: its expected signature is unknown, so it holds the splash
        assertTrue(heldAtCheck);
        assertEquals(MainTabActivity.class, last.getClass());
        ViewGroup bar = last.findViewById(R.id.main_tab_container);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add(String.valueOf(((TabButtonLayout) bar.getChildAt(i)).getTag()));
        }
        // the tab bar follows config.home.tabs.v4 as the stand-in's data sets it (home first, as the built-in f0, f7, f1)
        assertEquals(Arrays.asList("f0", "f7", "f10", "f3", "f13", "f1"), tabs);
    }
}
