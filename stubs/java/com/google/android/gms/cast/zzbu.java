/* Stand-in for the Google Cast SDK (play-services-cast, not served): the options sent with a custom message, one int,
   parcelled as the SDK's safe-parcel layout that its in-tree creator (o00Oo0_2) reads. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class zzbu implements Parcelable {
    public static final Parcelable.Creator CREATOR = new o00Oo0_2();

    private final int value;

    public zzbu() {
        this(0);
    }

    public zzbu(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
