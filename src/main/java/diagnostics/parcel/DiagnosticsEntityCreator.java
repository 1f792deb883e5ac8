/*
 * Rebuilds a FavaDiagnosticsEntity from a SafeParcel-encoded Parcel. It walks the tagged fields
 * between the object header and the end position that the header gives, then checks that reading
 * stopped exactly at that end. newArray supplies the typed array that the Parcelable.Creator
 * contract needs.
 */
package diagnostics.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class DiagnosticsEntityCreator
    implements android.os.Parcelable.Creator {

    public DiagnosticsEntityCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int firstInt = 0;
        String text = null;
        int secondInt = 0;
        // Fields may arrive in any order. Ids 1 and 3 are read as ints and id 2 as a string. A
        // missing field keeps its default of 0 or null, and unknown ids are skipped instead of
        // failing the read.
        while(parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            switch(fieldId)
            {
            case 2: // '\002'
                text = SafeParcelReader.createString(parcel, header);
                break;

            case 3: // '\003'
                secondInt = SafeParcelReader.readInt(parcel, header);
                break;

            case 1: // '\001'
                firstInt = SafeParcelReader.readInt(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(firstInt, text, secondInt);
    }

    public final Object[] newArray(int size)
    {
        return new FavaDiagnosticsEntity[size];
    }
}
