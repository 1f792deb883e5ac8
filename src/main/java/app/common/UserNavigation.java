/*
 * Static shortcuts for opening the login screen and a web page.
 */
package app.common;

import android.content.Context;

import com.galvivo.module.web.ActivityWeb;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.user.UserProvider;

public class UserNavigation {
    public static void startLogin(Context context) {
        UserNavigation.startLoginIfNeeded(context, "");
    }

    /**
     * Does nothing when UserProvider reports a logged-in user; otherwise it opens the login
     * activity and passes the origin tag through.
     */
    public static void startLoginIfNeeded(Context context, String from) {
        UserProvider provider = UserProvider.getInstance();
        if (provider.isLogin()) {
            return;
        }
        UserLoginActivity.start(context, from);
    }

    public static void openWeb(Context context, String url) {
        ActivityWeb.startWithUrl(context, url);
    }
}
