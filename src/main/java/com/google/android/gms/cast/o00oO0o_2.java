/*
 * Rebuilds a MediaLiveSeekableRange from a safe-parcel stream. Ids 2 and 3 are longs and ids 4 and
 * 5 are booleans, every other id is skipped, and the four values are passed to the constructor in
 * id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00oO0o_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean field4 = false;
        boolean field5 = false;
        // Absent longs reach the constructor as 0 and absent booleans as false, so a parcel with
        // no fields gives (0, 0, false, false).
        long field2 = 0;
        long field3 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs behave as a switch: a header whose id is none of 2 to 5 falls through
            // to skipUnknownField.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            field5 = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        field4 = SafeParcelReader.readBoolean(parcel, header);
                    }
                } else {
                    field3 = SafeParcelReader.readLong(parcel, header);
                }
            } else {
                field2 = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaLiveSeekableRange(field2, field3, field4, field5);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MediaLiveSeekableRange[size];
    }
}
