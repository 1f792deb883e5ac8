/*
 * Rebuilds a MediaError from a SafeParcel-encoded Parcel by walking field headers up to the
 * object's end offset. It keeps field ids 2 to 6 and skips any other id.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import cast.client.JsonUtils;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaErrorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Any field missing from the parcel keeps its default here: null for the strings and the
        // Integer, 0 for the long.
        String str2 = null;
        String customDataJson = null;
        long j = 0;
        Integer num = null;
        String reason = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            if (fieldId == 2) {
                str2 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                j = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 4) {
                num = SafeParcelReader.readIntegerObject(parcel, header);
            } else if (fieldId == 5) {
                reason = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 6) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // Field 6 carries custom data as a JSON string, and JsonUtils.parse converts it
                // when the MediaError is built.
                customDataJson = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaError(str2, j, num, reason, JsonUtils.parse(customDataJson));
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaError[i];
    }
}
