// Stand-in for an enum of the Google Cast SDK's analytics protos (play-services-cast, not served): the member the in-tree code calls, plain body.
package com.google.android.gms.internal.cast;

public final class SecondEnumField {
    public static Object verifier() {
        return null;
    }
}
