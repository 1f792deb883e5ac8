/* Stand-in for the crash SDK's config loader (not served): there is no config server, so nothing is fetched. */
package worker;

import android.content.Context;

public class ConfigLoader {
    private final Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    public void load(Object session) {
    }
}
