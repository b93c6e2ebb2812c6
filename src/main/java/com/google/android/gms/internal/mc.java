/*
 * Converts zztr, a holder of three Strings, to and from a Parcel as fields 1 to 3. The writer puts
 * each String under its own id inside an opened and closed block. The reader loops over headers
 * until the recorded end, storing each id in first, second or third. An id that never appears
 * stays null, and unknown ids are skipped.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class mc implements Parcelable.Creator {
    static void a(zztr object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a, false);
        anecdote.a(dest, 2, object.b, false);
        anecdote.a(dest, 3, object.c, false);
        anecdote.a(dest, start);
    }

    public zztr a(Parcel parcel) {
        int end = adventure.a(parcel);
        String third = null;
        String second = null;
        String first = null;
        // Dispatch uses the low 16 bits of each header; a header with low bits 2 fills second.
        loop : do {
            if (parcel.dataPosition() >= end) {
                // Reading past end throws; the object is built only when the position lands
                // exactly on end.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                return new zztr(first, second, third);
            }
            int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    first = adventure.n(parcel, header);
                    continue loop;
                }
                case 2: {
                    second = adventure.n(parcel, header);
                    continue loop;
                }
                // Id 3 leaves the switch and reaches the String read below; the other cases
                // continue the loop first.
                case 3: 
            }
            third = adventure.n(parcel, header);
        } while (true);
    }

    /**
     * Backs newArray with an array of null slots.
     */
    public zztr[] a(int size) {
        return new zztr[size];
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
