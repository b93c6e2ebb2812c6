/*
 * Converts zzud objects to and from a Parcel as fields 1 to 8: a nested zztr, a long, an int, a
 * String, a nested zztp, a boolean and two more ints. The writer passes flags to the two nested
 * objects and emits all fields in id order. The reader loops over headers until the recorded end,
 * reading the nested objects through the CREATOR fields of zztr and zztp. Unknown ids are skipped,
 * and absent fields keep their start values.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class mj implements Parcelable.Creator {
    static void a(zzud object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        // Field 1 and field 5 hold nested objects, so both get flags.
        anecdote.a(dest, 1, object.a, flags, false);
        anecdote.a(dest, 2, object.b);
        anecdote.a(dest, 3, object.c);
        anecdote.a(dest, 4, object.d, false);
        anecdote.a(dest, 5, object.e, flags, false);
        anecdote.a(dest, 6, object.f);
        anecdote.a(dest, 7, object.g);
        anecdote.a(dest, 8, object.h);
        anecdote.a(dest, start);
    }

    public zzud a(Parcel parcel) {
        int end = adventure.a(parcel);
        // The long for field 2 starts at 0.
        long time = 0;
        int value3 = 0;
        String text = null;
        zztp accountData = null;
        boolean flag = false;
        // Field 7 defaults to -1 while field 8 defaults to 0, so a parcel missing both builds the
        // object with -1 and 0.
        int value7 = -1;
        int value8 = 0;
        zztr stringTriple = null;
        loop : do {
            if (parcel.dataPosition() >= end) {
                // An overread past end throws; only an exact stop at end builds the object.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                // The nested zztr comes first, followed by fields 2 to 8 in id order.
                return new zzud(stringTriple, time, value3, text, accountData, flag, value7, value8);
            }
            int header = parcel.readInt();
            // Dispatch uses the low 16 bits of the header.
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    stringTriple = adventure.a(parcel, header, zztr.CREATOR);
                    continue loop;
                }
                case 2: {
                    // Field 2 is the only one read as a long.
                    time = adventure.f(parcel, header);
                    continue loop;
                }
                case 3: {
                    value3 = adventure.d(parcel, header);
                    continue loop;
                }
                case 4: {
                    text = adventure.n(parcel, header);
                    continue loop;
                }
                case 5: {
                    accountData = adventure.a(parcel, header, zztp.CREATOR);
                    continue loop;
                }
                case 6: {
                    flag = adventure.c(parcel, header);
                    continue loop;
                }
                case 7: {
                    value7 = adventure.d(parcel, header);
                    continue loop;
                }
                // Only id 8 falls through to the int read below.
                case 8: 
            }
            value8 = adventure.d(parcel, header);
        } while (true);
    }

    /**
     * Array factory behind newArray.
     */
    public zzud[] a(int size) {
        return new zzud[size];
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
