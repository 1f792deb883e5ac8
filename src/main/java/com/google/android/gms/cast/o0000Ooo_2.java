/*
 * Rebuilds a CastDevice from a safe-parcel stream. Each field header is dispatched on its id: ids
 * 2 to 18 are read into locals of the matching type, any other id is skipped, and the locals are
 * then passed to the constructor. An absent field keeps its local default, and a repeated id keeps
 * only its last value.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.zzz;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o0000Ooo_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        ArrayList images = null;
        String field11 = null;
        String field12 = null;
        String field14 = null;
        byte[] field15 = null;
        String field16 = null;
        zzz field18 = null;
        // Absent int fields 7, 13 and 9 reach the constructor as 0, and an absent field 17 reaches
        // it as false.
        int field7 = 0;
        int field13 = 0;
        int field9 = 0;
        boolean field17 = false;
        // Unlike the other ints, field 10 defaults to -1, so a parcel without field 10 yields -1
        // rather than 0.
        int field10 = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    // The list is built element by element with WebImage.CREATOR and stays null
                    // when field 8 is absent.
                    images = SafeParcelReader.createTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 9:
                    field9 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.createString(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 16:
                    field16 = SafeParcelReader.createString(parcel, header);
                    break;
                case 17:
                    field17 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 18:
                    // The nested zzz object is decoded through its own CREATOR and stays null if
                    // field 18 is missing.
                    field18 = SafeParcelReader.createParcelable(parcel, header, zzz.CREATOR);
                    break;
                default:
                    // An unknown id is jumped over by its encoded size, so the loop still lands on
                    // end.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel holding only id 2 and id 10 = 5 gives field2 set and field10 = 5.
        // Every other string, the list, the byte array and the zzz object are null, the remaining
        // ints are 0 and field17 is false.
        return new CastDevice(field2, field3, field4, field5, field6, field7, images, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CastDevice[size];
    }
}
