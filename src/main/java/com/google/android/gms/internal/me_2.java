/*
 * Converts zztv objects, an int plus a Bundle, to and from a Parcel as fields 1 and 2. The writer
 * emits both fields inside a block it opens and closes. The reader loops over headers until the
 * recorded end and dispatches on the low 16 bits of each. Unknown ids are skipped, and fields that
 * never appear stay at 0 and null.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class me_2 implements Parcelable.Creator {
    static void a(zztv object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a);
        anecdote.a(dest, 2, object.b, false);
        anecdote.a(dest, start);
    }

    public zztv a(Parcel parcel) {
        int end = adventure.a(parcel);
        Bundle bundle = null;
        // Stays 0 when field 1 is absent.
        int value = 0;
        loop : do {
            if (parcel.dataPosition() >= end) {
                // A position beyond end throws rather than building a partly read object.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                return new zztv(value, bundle);
            }
            int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    value = adventure.d(parcel, header);
                    continue loop;
                }
                // Id 2 falls out of the switch into the Bundle read below.
                case 2: 
            }
            bundle = adventure.p(parcel, header);
        } while (true);
    }

    public zztv[] a(int size) {
        return new zztv[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a(size);
    }
}
