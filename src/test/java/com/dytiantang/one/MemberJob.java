package com.dytiantang.one;

import app.equity.EquityManager;
import app.skin2.SkinManager;
import com.galvivo.module.task.TaskHelper;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * The membership tests: one test run is one JVM (and one stand-in) for all test classes, so what
 * the app keeps process-wide (the task list, the powers, the skin) is left as a new process has it.
 */
abstract class MemberJob extends LaunchApp {
    @After
    public void leaveAsNewProcess() {
        TaskHelper.getInstance().updateTasks(null);
        EquityManager.getInstance().clear();
        SkinManager.getInstance().loadSkin(RuntimeEnvironment.getApplication(), "default");
    }
}
