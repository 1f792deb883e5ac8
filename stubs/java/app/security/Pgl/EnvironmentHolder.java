/* Stand-in for the Pangle security SDK's environment (not served): the context the host hands it. */
package app.security.Pgl;

import android.content.Context;

class EnvironmentHolder {
    private static final EnvironmentHolder INSTANCE = new EnvironmentHolder();
    private Context context;

    static EnvironmentHolder getInstance() {
        return INSTANCE;
    }

    Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
