/* Stand-in for the Google Cast SDK's module loader (play-services-cast, not served): the members its in-tree callers
   use. The Cast module of Google Play services is not on this device, so no remote session is made and callers get
   null, which they already handle as "no remote interface". */
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.util.Log;

import app.cast.framework.SessionInterface;
import app.cast.framework.SessionListener;

public class OooOO0_2 {
    public static SessionInterface OooO0Oo(Context context, String category, String sessionId, SessionListener listener) {
        Log.d("CastModule", "no Cast module: session " + category + "/" + sessionId + " stays local");
        return null;
    }
}
