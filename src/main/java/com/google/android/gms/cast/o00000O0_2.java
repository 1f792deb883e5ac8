/*
 * Parcelable.Creator that rebuilds a TextTrackStyle from a SafeParcel-format Parcel: it reads
 * tagged fields until the end given by the object header, storing a float for ID 2, ints for IDs 3
 * to 9, 11 and 12, and strings for IDs 10 and 13, skipping any other ID, then passes the twelve
 * values to the constructor; newArray supplies typed arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o00000O0_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults: 0.0f for the float, 0 for the ints and null for the
        // strings.
        float f = 0.0f;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        int i8 = 0;
        String str = null;
        // i9 is declared after str yet holds field 12 while i8 holds field 11; the local names
        // follow no field order, so match values by case label rather than by name.
        int i9 = 0;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated ID overwrites its local, so the last occurrence is the one passed on.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    f = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    i3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    i4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    i5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    i6 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    i7 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    i8 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    i9 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown IDs are skipped by the size in their header rather than rejected.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the reads did not end exactly at the position from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field IDs 2 through 13 in order: the float, seven ints, a string, two
        // ints, then a string.
        return new TextTrackStyle(f, i, i2, i3, i4, i5, i6, i7, str, i8, i9, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TextTrackStyle[i];
    }
}
