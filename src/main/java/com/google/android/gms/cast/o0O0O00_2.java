/*
 * Rebuilds a MediaQueueData from a safe-parcel stream. Each header's id is matched through a chain
 * of nested ifs that works like a switch over 2 to 11: strings at 2, 3 and 5, ints at 4, 7 and 9,
 * a long at 10, a boolean at 11, a nested MediaQueueContainerMetadata at 6 and a list of
 * MediaQueueItem at 8. Other ids are skipped, and the ten locals go to the constructor in id
 * order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o0O0O00_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field5 = null;
        MediaQueueContainerMetadata containerMetadata = null;
        ArrayList queueItems = null;
        // Defaults for absent fields are 0 for the long and the ints, false for the boolean, and
        // null for the strings, the metadata and the list.
        long field10 = 0;
        int field4 = 0;
        int field7 = 0;
        int field9 = 0;
        boolean field11 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            if (fieldId != 6) {
                                if (fieldId != 7) {
                                    if (fieldId != 8) {
                                        if (fieldId != 9) {
                                            if (fieldId != 10) {
                                                if (fieldId != 11) {
                                                    // Reached only when the id is none of 2 to 11;
                                                    // skipping by the header's size keeps the position
                                                    // aligned for the next field.
                                                    SafeParcelReader.skipUnknownField(parcel, header);
                                                } else {
                                                    field11 = SafeParcelReader.readBoolean(parcel, header);
                                                }
                                            } else {
                                                field10 = SafeParcelReader.readLong(parcel, header);
                                            }
                                        } else {
                                            field9 = SafeParcelReader.readInt(parcel, header);
                                        }
                                    } else {
                                        // Each element is decoded with MediaQueueItem.CREATOR, and
                                        // the list stays null if id 8 is absent.
                                        queueItems = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
                                    }
                                } else {
                                    field7 = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                // Stays null when id 6 is absent.
                                containerMetadata = SafeParcelReader.createParcelable(parcel, header, MediaQueueContainerMetadata.CREATOR);
                            }
                        } else {
                            field5 = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        field4 = SafeParcelReader.readInt(parcel, header);
                    }
                } else {
                    field3 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                field2 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel holding id 2, id 8 with two items and id 11 = true gives field2 set, a
        // two-item list and field11 true. field4, field7, field9 and field10 are 0, and the other
        // references are null.
        return new MediaQueueData(field2, field3, field4, field5, containerMetadata, field7, queueItems, field9, field10, field11);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MediaQueueData[size];
    }
}
