package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a VastAdsRequest from string ids 2 and 3, and a missing one stays null.
 */
public final class o00000O_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo00O(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoO(parcel);
            int fieldId = SafeParcelReader.OooOo0(header);
            if (fieldId == 2) {
                str = SafeParcelReader.OooOOOO(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.Oooo000(parcel, header);
            } else {
                str2 = SafeParcelReader.OooOOOO(parcel, header);
            }
        }
        // Throws if the reading went past the declared end.
        SafeParcelReader.OooOo00(parcel, end);
        return new VastAdsRequest(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
