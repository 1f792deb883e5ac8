/* Stand-in for the Google Cast SDK (play-services-cast, not served): the credentials sent with launch options, two
   strings in the SDK's safe-parcel layout. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Carries two strings in the safe-parcel layout: field 1 is credentials, field 2 credentials type.
 * Reading skips any other field id, and a field that is absent stays null.
 */
public class CredentialsData implements Parcelable {
    public static final Parcelable.Creator<CredentialsData> CREATOR = new Parcelable.Creator<CredentialsData>() {
        @Override
        public CredentialsData createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String credentials = null;
            String credentialsType = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: credentials = SafeParcelReader.createString(parcel, header); break;
                    case 2: credentialsType = SafeParcelReader.createString(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new CredentialsData(credentials, credentialsType);
        }

        @Override
        public CredentialsData[] newArray(int size) {
            return new CredentialsData[size];
        }
    };

    private final String credentials;
    private final String credentialsType;

    public CredentialsData(String credentials, String credentialsType) {
        this.credentials = credentials;
        this.credentialsType = credentialsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, credentials, false);
        SafeParcelWriter.writeString(dest, 2, credentialsType, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
