package app.device2;

import android.content.Context;

import app.common.AppContext;

/**
 * Gives PrefsStore the app context; null until AppContext.init has run.
 */
public class JsonUtils {

    public static Context context() {
        return AppContext.getContext();
    }
}
