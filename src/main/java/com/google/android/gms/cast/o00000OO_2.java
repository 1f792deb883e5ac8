/*
 * Parcelable.Creator that rebuilds a VideoInfo from a SafeParcel-format Parcel by reading the int
 * fields with IDs 2, 3 and 4, skipping any other ID, until the end found in the object header.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00000OO_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                i2 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i3 = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Absent fields stay 0; the three ints reach the constructor in ID order 2, 3, 4.
        return new VideoInfo(i, i2, i3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoInfo[i];
    }
}
