/*
 * Reads a bundled asset as text, or returns an empty string when opening or reading throws.
 */
package app.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String file) {
        try {
            InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open(file));
            BufferedReader reader = new BufferedReader(is);
            String line;
            String res = "";
            // readLine strips line breaks and none are added back, so a multi-line file comes back
            // as one line; e.g. lines "a" and "b" give "ab".
            while ((line = reader.readLine()) != null) {
                res += line;
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
