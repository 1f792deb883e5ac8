/*
 * Mutable holder that pairs a MediaError with optional custom JSON data.
 */
package cast.client;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaError;

import org.json.JSONObject;

public final class MediaStatusData {
    public MediaError error;

    @Nullable
    public JSONObject customData;
}
