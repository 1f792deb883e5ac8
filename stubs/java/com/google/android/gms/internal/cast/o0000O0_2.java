/* Stand-in for the Google Cast SDK's parcel helpers (play-services-cast, not served): the members its in-tree
   binder proxies and stubs use. */
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class o0000O0_2 {
    /** A parcelable written with its presence flag, or null. */
    public static Parcelable OooO00o(Parcel data, Parcelable.Creator creator) {
        return data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data);
    }

    /** Fails when the parcel holds more than the call read. */
    public static void OooO0O0(Parcel data) {
        int left = data.dataAvail();
        if (left > 0) {
            throw new android.os.BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    /** Writes a parcelable with its presence flag. */
    public static void OooO0OO(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    public static boolean OooO0o(Parcel data) {
        return data.readInt() != 0;
    }

    public static void OooO0o0(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
