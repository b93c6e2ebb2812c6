/*
 * Parcelable creator for zzvm. Field 1 holds a Credential and field 1000 holds an int. The static
 * writer records a length header, writes both fields and then patches the header. The reader loops
 * over the tagged fields until the stored end, dispatching on the id in the low 16 bits of each
 * header.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class nm implements Parcelable.Creator {
    static void a(zzvm value, Parcel parcel, int i) {
        int start = anecdote.a(parcel);
        anecdote.a(parcel, 1, value.a(), i, false);
        anecdote.a(parcel, 1000, value.a);
        anecdote.a(parcel, start);
    }

    public zzvm a(Parcel parcel) {
        int end = adventure.a(parcel);
        int i = 0;
        // If field 1 never appears, the Credential stays null and is passed to the zzvm
        // constructor as null.
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            switch (0xffff & readInt) {
                case 1:
                    credential = adventure.a(parcel, readInt, Credential.CREATOR);
                    break;
                case 1000:
                    i = adventure.d(parcel, readInt);
                    break;
                default:
                    // Any other field id is skipped over so the loop can reach the following
                    // field.
                    adventure.b(parcel, readInt);
                    break;
            }
        }
        // Only an exact stop at end is accepted; overreading throws with the end position in the
        // message.
        if (parcel.dataPosition() == end) {
            return new zzvm(i, credential);
        }
        throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public zzvm[] a(int i) {
        return new zzvm[i];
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
