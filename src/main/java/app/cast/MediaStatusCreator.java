/*
 * Decodes a MediaStatus from a SafeParcel-encoded Parcel. It reads one field header at a time
 * until the parcel position reaches the end offset from the object header. Each known id from 2 to
 * 22 is stored in a local, and nested objects are read through their own CREATORs. When the loop
 * ends, every local is passed to the MediaStatus constructor at once.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakStatus;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLiveSeekableRange;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.VideoInfo;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MediaStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's fields
        // end; the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Fields that are absent keep these defaults: null for objects and arrays, 0 for numbers,
        // false for flags. A parcel holding only field 2, for example, gives a status with that
        // MediaInfo and zeros everywhere else.
        MediaInfo mediaInfo = null;
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        double d = 0.0d;
        double d2 = 0.0d;
        long[] jArr = null;

        String str = null;
        ArrayList arrayList = null;
        AdBreakStatus adBreakStatus = null;
        VideoInfo videoInfo = null;
        MediaLiveSeekableRange mediaLiveSeekableRange = null;
        MediaQueueData mediaQueueData = null;

        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        boolean z = false;
        boolean z2 = false;

        // Fields may arrive in any order. A repeated id overwrites the earlier value, because each
        // case simply assigns its local.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    // Nested parcelable fields are decoded by handing the header to the nested
                    // type's CREATOR, which reads only that field's own length.
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    continue;
                case 3:
                    j = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 4:
                    i = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    d = SafeParcelReader.readDouble(parcel, header);
                    continue;
                case 6:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 7:
                    i3 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 8:
                    j2 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 9:
                    j3 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 10:
                    d2 = SafeParcelReader.readDouble(parcel, header);
                    continue;
                case 11:
                    z = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 12:
                    // Field 12 is a long array and field 17 is a list of MediaQueueItem; each
                    // stays null when the field is absent.
                    jArr = SafeParcelReader.createLongArray(parcel, header);
                    continue;
                case 13:
                    i4 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 14:
                    i5 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 15:
                    str = SafeParcelReader.createString(parcel, header);
                    continue;
                case 16:
                    i6 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 17:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
                    continue;
                case 18:
                    z2 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 19:
                    adBreakStatus = SafeParcelReader.createParcelable(parcel, header, AdBreakStatus.CREATOR);
                    continue;
                case 20:
                    videoInfo = SafeParcelReader.createParcelable(parcel, header, VideoInfo.CREATOR);
                    continue;
                case 21:
                    mediaLiveSeekableRange = SafeParcelReader.createParcelable(parcel, header, MediaLiveSeekableRange.CREATOR);
                    continue;
                case 22:
                    mediaQueueData = SafeParcelReader.createParcelable(parcel, header, MediaQueueData.CREATOR);
                    continue;
                default:
                    // An unrecognised id is skipped by its length from the header, so parcels that
                    // carry extra fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }

        // Confirms the position landed exactly on the end offset after the last field.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 2 through 22 in order. A new field needs both a case
        // above and its place in this call.
        return new MediaStatus(mediaInfo, j, i, d, i2, i3, j2, j3, d2, z, jArr, i4, i5, str, i6, arrayList, z2, adBreakStatus, videoInfo, mediaLiveSeekableRange, mediaQueueData);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaStatus[i];
    }
}
