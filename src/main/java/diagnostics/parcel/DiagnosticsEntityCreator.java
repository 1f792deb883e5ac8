package diagnostics.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

/**
 * Rebuilds FavaDiagnosticsEntity from a SafeParcel-format parcel.
 */
public final class DiagnosticsEntityCreator
    implements android.os.Parcelable.Creator {

    public DiagnosticsEntityCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        // end is the parcel position where this object's fields stop.
        int end = SafeParcelReader.Oooo00O(parcel);
        int firstInt = 0;
        String text = null;
        int secondInt = 0;
        while(parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.OooOoO(parcel);
            int fieldId = SafeParcelReader.OooOo0(header);
            // Fields may come in any order; each id is matched on its own.
            switch(fieldId)
            {
            case 2: // '\002'
                text = SafeParcelReader.OooOOOO(parcel, header);
                break;

            case 3: // '\003'
                secondInt = SafeParcelReader.OooOoo0(parcel, header);
                break;

            case 1: // '\001'
                firstInt = SafeParcelReader.OooOoo0(parcel, header);
                break;

            default:
                // Unknown field ids are skipped so newer writers stay readable.
                SafeParcelReader.Oooo000(parcel, header);
                break;
            }
        }

        // Checks that reading stopped exactly at end, else the parcel is treated as malformed.
        SafeParcelReader.OooOo00(parcel, end);
        // Fields absent from the parcel keep their defaults: 0, null, 0.
        return new FavaDiagnosticsEntity(firstInt, text, secondInt);
    }

    public final Object[] newArray(int size)
    {
        return new FavaDiagnosticsEntity[size];
    }
}
