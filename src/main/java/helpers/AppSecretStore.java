package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.nativec.AppSignHelper;

/**
 * Small store for the values ObroToRequest, SafeCheckManager and ResponseDecodeManager ask about:
 * the saved main package name, the package name, the app's signature and the app secret.
 */
public class AppSecretStore {

    private static final String PREFS = "app_secret_store";
    private static final String KEY_MAIN_PKG = "main_pkg_name";

    private static AppSecretStore instance;
    private Context context;

    public static synchronized AppSecretStore getInstance() {
        if (instance == null) {
            instance = new AppSecretStore();
        }
        return instance;
    }

    /**
     * Called from attachBaseContext, where the base context is all there is, so it is kept as
     * given.
     */
    public static void init(Context context) {
        getInstance().context = context;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getMainPkgName() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_MAIN_PKG, "");
    }

    public void saveMainPkgName(String pkg) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_MAIN_PKG, pkg).apply();
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The certificate's SHA-1 fingerprint as AppSignHelper reads it. How the original used the
     * (hidden) sign key is not known, so the key is not applied. Null when the signature can't be
     * read, which fails the caller's check.
     */
    public String getSignature(Context context, String key) {
        try {
            return AppSignHelper.getSignature();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The app secret of the encrypted APIs. Its source in the original is not in the tree, so it
     * is unknown: empty.
     */
    public String getSecret(Context context) {
        return "";
    }
}
