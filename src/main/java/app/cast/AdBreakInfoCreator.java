/*
 * Rebuilds an AdBreakInfo from a safe-parcel Parcel. It reads the object header to learn where the
 * object's data ends, then reads tagged fields until the parcel position reaches that end. Each
 * known field id is stored in a local and unknown ids are skipped. It checks the cursor stopped at
 * the end before calling the constructor. Fields that never appear keep their defaults of false,
 * null or 0. newArray supplies typed arrays for the Parcelable machinery.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdBreakInfoCreator implements Parcelable.Creator
{

    public AdBreakInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // The returned value is the end offset of this object's data; the loop below stops once
        // dataPosition reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean watched = false;
        boolean embedded = false;
        boolean expanded = false;
        String id = null;
        String[] clipIds = null;
        long position = 0L;
        long duration = 0L;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            // Field ids 2 to 8 fill position, id, duration, watched, clip ids, embedded and
            // expanded. A repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header))
            {
            case 2:
                position = SafeParcelReader.readLong(parcel, header);
                break;

            case 3:
                id = SafeParcelReader.createString(parcel, header);
                break;

            case 4:
                duration = SafeParcelReader.readLong(parcel, header);
                break;

            case 5:
                watched = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 6:
                clipIds = SafeParcelReader.createStringArray(parcel, header);
                break;

            case 7:
                embedded = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 8:
                expanded = SafeParcelReader.readBoolean(parcel, header);
                break;

            default:
                // Skipping unknown ids lets parcels that carry extra fields still be read.
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow the field-id order, 2 through 8.
        return new AdBreakInfo(position, id, duration, watched, clipIds, embedded, expanded);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AdBreakInfo[i];
    }
}
