/* Stand-in for the Google Cast SDK (play-services-cast, not served): the options of an application launch, in the
   SDK's safe-parcel layout that its in-tree creator (o00Ooo_2) reads. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes four options in the safe-parcel layout: relaunch flag, language, receiver-compatibility
 * flag and credentials as fields 2 to 5. A null credentials value is written with no field.
 */
public class LaunchOptions implements Parcelable {
    public static final Parcelable.Creator CREATOR = new o00Ooo_2();

    private final boolean relaunchIfRunning;
    private final String language;
    private final boolean androidReceiverCompatible;
    private final CredentialsData credentialsData;

    public LaunchOptions(boolean relaunchIfRunning, String language, boolean androidReceiverCompatible, CredentialsData credentialsData) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.language = language;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.credentialsData = credentialsData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 2, relaunchIfRunning);
        SafeParcelWriter.writeString(dest, 3, language, false);
        SafeParcelWriter.writeBoolean(dest, 4, androidReceiverCompatible);
        SafeParcelWriter.writeParcelable(dest, 5, credentialsData, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
