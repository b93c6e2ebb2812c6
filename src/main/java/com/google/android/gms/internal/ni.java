/*
 * Parcelable creator for zzvg. Field 1 holds a Credential and field 1000 holds an int. The static
 * writer opens a length header with anecdote, writes both fields and closes the header. The reader
 * walks the header-tagged fields up to the recorded end and skips ids it does not know.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class ni implements Parcelable.Creator {
    static void a(zzvg value, Parcel parcel, int i) {
        int start = anecdote.a(parcel);
        anecdote.a(parcel, 1, value.a(), i, false);
        anecdote.a(parcel, 1000, value.a);
        anecdote.a(parcel, start);
    }

    public zzvg a(Parcel parcel) {
        int end = adventure.a(parcel);
        int i = 0;
        // A field missing from the parcel keeps its default, so the result can carry 0 and a null
        // Credential.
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
                    // Unknown field ids are skipped by their recorded size, so a parcel with extra
                    // fields still reads.
                    adventure.b(parcel, readInt);
                    break;
            }
        }
        // Ending anywhere but exactly at end means a field ran past the declared size, so an
        // exception carrying the parcel is thrown instead of returning a partial object.
        if (parcel.dataPosition() == end) {
            return new zzvg(i, credential);
        }
        throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public zzvg[] a(int i) {
        return new zzvg[i];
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
