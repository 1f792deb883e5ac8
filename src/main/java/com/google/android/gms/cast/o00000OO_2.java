package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a VideoInfo from ids 2, 3 and 4, in any order.
 */
public final class o00000OO_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo00O(parcel);
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoO(parcel);
            int fieldId = SafeParcelReader.OooOo0(header);
            if (fieldId == 2) {
                i = SafeParcelReader.OooOoo0(parcel, header);
            } else if (fieldId == 3) {
                i2 = SafeParcelReader.OooOoo0(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.Oooo000(parcel, header);
            } else {
                i3 = SafeParcelReader.OooOoo0(parcel, header);
            }
        }
        // Throws if the reading went past the declared end.
        SafeParcelReader.OooOo00(parcel, end);
        return new VideoInfo(i, i2, i3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoInfo[i];
    }
}
