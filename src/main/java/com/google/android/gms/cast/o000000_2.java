/*
 * Parcelable.Creator that rebuilds a MediaTrack from a SafeParcel-format Parcel: it loops over
 * tagged fields until the end found in the object header, assigning IDs 2 to 10 to a long, two
 * ints, five strings and a string list, skipping other IDs, and then calls the constructor;
 * newArray supplies typed arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o000000_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        ArrayList<String> arrayList = null;
        // When their ID is absent, numeric fields stay 0 and the string and list fields stay null.
        long j = 0;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each recognised ID replaces its local, so a repeated ID keeps the last value read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    arrayList = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 10:
                    str5 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping by header size keeps a parcel with additional field IDs readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position after the loop is not exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // IDs 2 to 10 map to constructor parameters in the same order, except that the string from
        // field 10 is first converted by JsonUtils.parse instead of being passed as is.
        return new MediaTrack(j, i, str, str2, str3, str4, i2, arrayList, cast.client.JsonUtils.parse(str5));
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaTrack[i];
    }
}
