/*
 * Builds zzayz objects from a Parcel and writes them to one. Its eight fields sit under ids 2 to
 * 9: a String, a long, a boolean, a double, a second String, a byte array and two ints. The writer
 * and the reader must use the same id for each field. The read loop takes ids in any order, skips
 * unknown ones and must stop exactly at the end of the object's data.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class ew implements Parcelable.Creator {
    /**
     * The ids run from 2 to 9 in field order a to h. The start value goes back to the closing
     * call, so all eight writes sit between the two calls.
     */
    static void a(zzayz object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 2, object.a, false);
        anecdote.a(dest, 3, object.b);
        anecdote.a(dest, 4, object.c);
        anecdote.a(dest, 5, object.d);
        anecdote.a(dest, 6, object.e, false);
        anecdote.a(dest, 7, object.f, false);
        anecdote.a(dest, 8, object.g);
        anecdote.a(dest, 9, object.h);
        anecdote.a(dest, start);
    }

    /**
     * Each local holds the value used when its id is absent: null for the Strings and the bytes,
     * and 0, false or 0.0 for the rest. An id read twice keeps the last value.
     */
    public zzayz a(Parcel source) {
        int end = adventure.a(source);
        int secondInt = 0;
        int firstInt = 0;
        byte[] bytes = null;
        String secondString = null;
        double doubleValue = 0.0d;
        boolean booleanValue = false;
        long longValue = 0;
        String firstString = null;
        while (source.dataPosition() < end) {
            int header = source.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 2:
                    firstString = adventure.n(source,header);
                    break;
                case 3:
                    longValue = adventure.f(source,header);
                    break;
                case 4:
                    booleanValue = adventure.c(source,header);
                    break;
                case 5:
                    doubleValue = adventure.k(source,header);
                    break;
                case 6:
                    secondString = adventure.n(source,header);
                    break;
                case 7:
                    bytes = adventure.q(source,header);
                    break;
                // Id 8 sets firstInt and id 9 sets secondInt, and the constructor receives them in
                // that order even though they are declared the other way round.
                case 8:
                    firstInt = adventure.d(source,header);
                    break;
                case 9:
                    secondInt = adventure.d(source,header);
                    break;
                default:
                    adventure.b(source,header);
                    break;
            }
        }
        // Only landing exactly on end yields an object. Overreading throws with the end position
        // in the message.
        if (source.dataPosition() == end) {
            return new zzayz(firstString, longValue, booleanValue, doubleValue, secondString, bytes, firstInt, secondInt);
        }
        throw new adventure.adventure_2("Overread allowed size end=" + end, source);
    }

    /**
     * Returns an array of the requested size whose slots are all null.
     */
    public zzayz[] a(int size) {
        return new zzayz[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
