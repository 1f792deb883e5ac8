/* Stand-in for the ad SDK's default log sink (not served): writes to Android's log. */
package app.resources;

import android.util.Log;

final class DefaultResolver implements ResourceResolver {

    @Override
    public int d(String name, String value) {
        return Log.d(name, value);
    }

    @Override
    public int i(String name, String value) {
        return Log.i(name, value);
    }
}
