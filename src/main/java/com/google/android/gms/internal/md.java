/*
 * Converts zztt objects to and from a Parcel. The writer uses ids 1, 3, 4 and 5 (no id 2): a
 * String, a nested zzub, an int and a byte array. The reader walks headers until the recorded end,
 * filling locals by id, and any id it does not know, 2 included, is skipped. Missing fields keep
 * their starting values, which matters most for the int.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class md implements Parcelable.Creator {
    static void a(zztt object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.b, false);
        anecdote.a(dest, 3, object.c, flags, false);
        anecdote.a(dest, 4, object.d);
        anecdote.a(dest, 5, object.e, false);
        anecdote.a(dest, start);
    }

    public zztt a(Parcel parcel) {
        int end = adventure.a(parcel);
        byte[] data = null;
        // Starts at -1, not 0, so a parcel without field 4 builds the object with -1.
        int value = -1;
        // The nested zzub is read through zzub.CREATOR inside case 3.
        zzub spec = null;
        String text = null;
        loop : do {
            if (parcel.dataPosition() >= end) {
                // Overreading past end throws adventure_2; only an exact stop at end returns.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                return new zztt(text, spec, value, data);
            }
            int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    text = adventure.n(parcel, header);
                    continue loop;
                }
                case 3: {
                    spec = adventure.a(parcel, header, zzub.CREATOR);
                    continue loop;
                }
                case 4: {
                    value = adventure.d(parcel, header);
                    continue loop;
                }
                // Only id 5 falls through to the byte array read below; the other ids continue the
                // loop.
                case 5: 
            }
            data = adventure.q(parcel, header);
        } while (true);
    }

    /**
     * Array factory used by newArray.
     */
    public zztt[] a(int size) {
        return new zztt[size];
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
