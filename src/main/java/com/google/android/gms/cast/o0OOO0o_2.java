/*
 * Rebuilds a MediaLoadRequestData from a safe-parcel stream. A switch reads ids 2 to 13 into typed
 * locals: nested MediaInfo and MediaQueueData at 2 and 3, a nullable Boolean at 4, longs at 5 and
 * 13, a double at 6, a long array at 7 and strings at 8 to 12. Other ids are skipped, and the
 * locals go to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o0OOO0o_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The locals are declared out of id order; only the argument order in the constructor call
        // ties each one to its id.
        long field5 = 0;
        long field13 = 0;
        MediaInfo mediaInfo = null;
        MediaQueueData mediaQueueData = null;
        // Boxed, so an absent id 4 reaches the constructor as null rather than false.
        Boolean field4 = null;
        long[] field7 = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        String field11 = null;
        String field12 = null;
        double field6 = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    break;
                case 3:
                    mediaQueueData = SafeParcelReader.createParcelable(parcel, header, MediaQueueData.CREATOR);
                    break;
                case 4:
                    field4 = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.createLongArray(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    // field13 is the last constructor argument even though it is declared second.
                    field13 = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel with only id 2 and id 5 = 1000 gives mediaInfo set and field5 = 1000.
        // field4 is null, field6 is 0.0, field13 is 0 and all other references are null.
        return new MediaLoadRequestData(mediaInfo, mediaQueueData, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MediaLoadRequestData[size];
    }
}
