/*
 * Converts zzub objects to and from a Parcel using ids 1 to 8 and 11; ids 9 and 10 are not
 * written. Fields are four Strings, two booleans, an int, a zztv array and an int array. The
 * reader loops over headers until the recorded end, storing each known id in its local. Unknown
 * ids, 9 and 10 included, are skipped, so missing data never shifts later fields. Absent fields
 * keep their start values, which for the int is 1, not 0.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class mi implements Parcelable.Creator {
    static void a(zzub object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a, false);
        anecdote.a(dest, 2, object.b, false);
        anecdote.a(dest, 3, object.c);
        anecdote.a(dest, 4, object.d);
        anecdote.a(dest, 5, object.e);
        anecdote.a(dest, 6, object.f, false);
        // Only the zztv array is passed flags, since its elements are written as nested objects.
        anecdote.a(dest, 7, object.g, flags, false);
        anecdote.a(dest, 8, object.h, false);
        // Id 11 follows 8 directly; nothing is written under 9 or 10.
        anecdote.a(dest, 11, object.i, false);
        anecdote.a(dest, start);
    }

    public zzub a(Parcel parcel) {
        int end = adventure.a(parcel);
        // Locals are named for their field ids; the constructor call fixes where each value goes.
        String text11 = null;
        String text6 = null;
        String text2 = null;
        zztv[] entries = null;
        int[] numbers = null;
        String text1 = null;
        // Starts at 1, so a parcel without field 4 yields 1.
        int value = 1;
        boolean flag5 = false;
        boolean flag3 = false;
        loop : do {
            if (parcel.dataPosition() >= end) {
                // Stopping past end throws adventure_2; the object is built only when the position
                // equals end.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                // Arguments run in field id order: ids 1 to 8, then 11.
                return new zzub(text1, text2, flag3, value, flag5, text6, entries, numbers, text11);
            }
            int header = parcel.readInt();
            // The field id is the header's low 16 bits.
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    text1 = adventure.n(parcel, header);
                    continue loop;
                }
                case 2: {
                    text2 = adventure.n(parcel, header);
                    continue loop;
                }
                case 3: {
                    flag3 = adventure.c(parcel, header);
                    continue loop;
                }
                case 4: {
                    value = adventure.d(parcel, header);
                    continue loop;
                }
                case 5: {
                    flag5 = adventure.c(parcel, header);
                    continue loop;
                }
                case 6: {
                    text6 = adventure.n(parcel, header);
                    continue loop;
                }
                case 7: {
                    // Array elements are rebuilt through zztv.CREATOR.
                    entries = adventure.b(parcel, header, zztv.CREATOR);
                    continue loop;
                }
                case 8: {
                    numbers = adventure.s(parcel, header);
                    continue loop;
                }
                // Case 11 falls out of the switch to the String read below; every other known id
                // continues the loop first.
                case 11: 
            }
            text11 = adventure.n(parcel, header);
        } while (true);
    }

    /**
     * Array factory used by newArray.
     */
    public zzub[] a(int size) {
        return new zzub[size];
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
