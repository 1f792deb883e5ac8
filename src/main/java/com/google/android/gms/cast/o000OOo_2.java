/*
 * Rebuilds a MediaQueueItem from a safe-parcel stream. It reads ids 2 to 9 into typed locals,
 * skips any other id, and passes the locals to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o000OOo_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MediaInfo mediaInfo = null;
        long[] field8 = null;
        String field9 = null;
        // Absent doubles arrive as 0.0, an absent field 3 as 0 and an absent field 4 as false, so
        // the constructor cannot tell a missing field from a written zero.
        double field5 = 0.0d;
        double field6 = 0.0d;
        double field7 = 0.0d;
        int field3 = 0;
        boolean field4 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    // The nested MediaInfo is decoded with its own CREATOR and stays null when id
                    // 2 is absent.
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    break;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 8:
                    // Stays null, not an empty array, when id 8 is absent.
                    field8 = SafeParcelReader.createLongArray(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel with only id 2 and id 5 = 1.5 yields mediaInfo set and field5 = 1.5.
        // field6 and field7 stay 0.0, and field8 and field9 stay null.
        return new MediaQueueItem(mediaInfo, field3, field4, field5, field6, field7, field8, field9);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MediaQueueItem[size];
    }
}
