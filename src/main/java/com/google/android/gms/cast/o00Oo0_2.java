/*
 * Rebuilds a zzbu from a safe-parcel stream that holds one int at id 2. Any other id is skipped,
 * and when id 2 is absent the value passed is 0.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00Oo0_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // If id 2 appears twice, the later value wins.
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                field2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading did not end exactly at the object's recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbu(field2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzbu[size];
    }
}
