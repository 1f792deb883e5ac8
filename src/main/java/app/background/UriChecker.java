/*
 * Static entry point that hands URI validity checks to UriHelper.isValid.
 */
package app.background;

import android.net.Uri;

import uri.UriHelper;

public class UriChecker {

    public static boolean isValidUri(Uri uri) {
        return UriHelper.isValid(uri);
    }
}
