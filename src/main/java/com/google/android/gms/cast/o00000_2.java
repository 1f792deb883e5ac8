/*
 * Rebuilds a SessionState from a safe-parcel stream. Field 2 is read as a nested
 * MediaLoadRequestData and field 3 as a string, and every other field is skipped.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00000_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader consumes the object header and returns the absolute position where
        // this object's data ends, and the loop below reads fields until it reaches that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field3 = null;
        MediaLoadRequestData mediaLoadRequestData = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    // Skipping by the header's encoded size keeps the reader aligned when the
                    // parcel carries fields this creator does not handle.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    field3 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                mediaLoadRequestData = SafeParcelReader.createParcelable(parcel, header, MediaLoadRequestData.CREATOR);
            }
        }
        // Throws if reading stopped anywhere other than the recorded end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The string of field 3 is turned into its int code through the mapping table
        return new SessionState(mediaLoadRequestData, cast.client.JsonUtils.parse(field3));
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SessionState[size];
    }
}
