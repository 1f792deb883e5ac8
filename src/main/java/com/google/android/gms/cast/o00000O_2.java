/*
 * Parcelable.Creator that rebuilds a VastAdsRequest from a SafeParcel-format Parcel by reading the
 * string fields with IDs 2 and 3, skipping any other ID, until the end found in the object header.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00000O_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                str = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str2 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field passes null; the strings go in ID order 2 then 3.
        return new VastAdsRequest(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
