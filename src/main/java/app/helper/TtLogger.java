/*
 * A lazily created singleton whose log method adds the prefix sdk:tag.category: when both parts
 * are non-empty, then passes the message to mq.c under a fixed tag. debug builds the same prefix
 * but discards it and emits nothing.
 */
package app.helper;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;

public class TtLogger {

    public void debug(String tag, String category, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(category)) {
            String.format("sdk:%s.%s:", new Object[]{tag, category});
        }
    }

    private TtLogger() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private static class InstanceHolder {
        private static TtLogger INSTANCE = new TtLogger();
    }

    public static TtLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void log(String tag, String category, String msg) {
        String tagInfo = "";
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(category)) {
            // For example, log("a","b","x") sends sdk:a.b:x, while an empty tag or category sends
            // just x.
            tagInfo = String.format("sdk:%s.%s:", new Object[]{tag, category});
        }
        mq.c("[TTDownloaderLogger]", tagInfo + msg);
    }

}
