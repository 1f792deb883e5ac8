/*
 * Stores the Map that OooOO0O_2.OooO00o builds from the given bundle under the
 * cast-status-to-reason-code key.
 */
package app.cast.framework;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.cast.OooOO0O_2;

import java.util.Map;

public class CastReasonCodeMap
{
    private final Map statusCodeMap;

    public CastReasonCodeMap(@NonNull Bundle bundle)
    {
        statusCodeMap = OooOO0O_2.OooO00o(bundle, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
