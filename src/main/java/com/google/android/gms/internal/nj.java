/*
 * Parcelable creator for zzvi. Field 1 holds a PasswordSpecification and field 1000 holds an int.
 * The static writer brackets both fields inside a header that anecdote opens and later closes with
 * the final length. a(Parcel) reads tagged fields up to that end and checks that it stopped
 * exactly there.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class nj implements Parcelable.Creator {
    static void a(zzvi value, Parcel parcel, int i) {
        int start = anecdote.a(parcel);
        anecdote.a(parcel, 1, value.a(), i, false);
        anecdote.a(parcel, 1000, value.a);
        anecdote.a(parcel, start);
    }

    public zzvi a(Parcel parcel) {
        // Fields absent from the parcel keep these defaults, 0 and a null PasswordSpecification,
        // which go into the result as they are.
        int i = 0;
        int end = adventure.a(parcel);
        PasswordSpecification passwordSpecification = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            switch (0xffff & readInt) {
                case 1:
                    passwordSpecification = adventure.a(parcel, readInt, PasswordSpecification.CREATOR);
                    break;
                case 1000:
                    i = adventure.d(parcel, readInt);
                    break;
                default:
                    // Ids other than 1 and 1000 are skipped by their length, so parsing continues
                    // past fields this reader does not know.
                    adventure.b(parcel, readInt);
                    break;
            }
        }
        // A position beyond end shows a field overran the declared size, so the read fails instead
        // of building an object.
        if (parcel.dataPosition() == end) {
            return new zzvi(i, passwordSpecification);
        }
        throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public zzvi[] a(int i) {
        return new zzvi[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return a(i);
    }
}
