/*
 * Rebuilds a LaunchOptions from a safe-parcel stream. The nested ifs act as a switch on the field
 * id: ids 2 and 4 are booleans, id 3 is a string and id 5 is a nested CredentialsData, and every
 * other id is skipped. Missing booleans default to false and a missing string or object to null,
 * and the four values go to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00Ooo_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean field2 = false;
        String field3 = null;
        boolean field4 = false;
        CredentialsData credentialsData = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // Decoded through CredentialsData.CREATOR from the bytes this header
                            // covers.
                            credentialsData = SafeParcelReader.createParcelable(parcel, header, CredentialsData.CREATOR);
                        }
                    } else {
                        field4 = SafeParcelReader.readBoolean(parcel, header);
                    }
                } else {
                    field3 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                field2 = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel with only id 3 gives (false, that string, false, null).
        return new LaunchOptions(field2, field3, field4, credentialsData);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new LaunchOptions[size];
    }
}
