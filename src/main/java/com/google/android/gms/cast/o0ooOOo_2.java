/*
 * Rebuilds an AdBreakStatus from a safe-parcel stream. Ids 2, 3 and 6 are longs and ids 4 and 5
 * are strings, every other id is skipped, and the five values are passed to the constructor in id
 * order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o0ooOOo_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long field2 = 0;
        long field3 = 0;
        // Absent longs arrive as 0 and absent strings as null.
        long field6 = 0;
        String field4 = null;
        String field5 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs match ids 2 to 6 in turn; a header with any other id ends in
            // skipUnknownField, which moves past its encoded size.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            if (fieldId != 6) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                field6 = SafeParcelReader.readLong(parcel, header);
                            }
                        } else {
                            field5 = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        field4 = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    field3 = SafeParcelReader.readLong(parcel, header);
                }
            } else {
                field2 = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel with id 2 = 500 and id 5 set gives (500, 0, null, that string, 0).
        return new AdBreakStatus(field2, field3, field4, field5, field6);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AdBreakStatus[size];
    }
}
