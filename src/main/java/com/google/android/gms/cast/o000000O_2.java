/*
 * Parcelable.Creator that rebuilds an ApplicationMetadata from a SafeParcel-format Parcel.
 * createFromParcel reads the object header to find where the object ends, then loops over tagged
 * fields, storing each recognised field ID from 2 to 9 into a local and skipping any other, and
 * finally passes the eight values to the constructor; newArray supplies typed arrays for Parcel.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o000000O_2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object's payload, and the loop
        // reads fields until the parcel position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its local null, and that null is what the
        // constructor receives.
        String str = null;
        String str2 = null;
        ArrayList<WebImage> arrayList = null;
        ArrayList<String> arrayList2 = null;
        String str3 = null;
        Uri uri = null;
        String str4 = null;
        String str5 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each case simply assigns, so if an ID appears twice, say ID 3 read as one string and
            // then as another, the later value wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 5:
                    arrayList2 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 6:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 8:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    str5 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown IDs are skipped by the size in their header, so a parcel carrying
                    // extra fields still reads without error.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd throws if the reads did not land exactly on end, which catches a field whose
        // size disagrees with its header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // IDs 2 through 9 feed the constructor's eight parameters in the same order.
        return new ApplicationMetadata(str, str2, arrayList, arrayList2, str3, uri, str4, str5);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ApplicationMetadata[i];
    }
}
