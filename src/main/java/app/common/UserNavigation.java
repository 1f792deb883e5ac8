package app.common;

import android.content.Context;

import com.galvivo.module.ActivityWeb;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.user.UserProvider;

public class UserNavigation {
    public static void startLogin(Context context) {
        UserNavigation.startLoginIfNeeded(context, "");
    }

    public static void startLoginIfNeeded(Context context, String from) {
        UserProvider provider = UserProvider.getInstance();
        if (provider.isLogin()) {
            return;
        }
        ActivityLoginV2.start(context, from);
    }

    public static void openWeb(Context context, String url) {
        ActivityWeb.start(context, url);
    }
}
