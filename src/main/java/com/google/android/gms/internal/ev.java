/*
 * Builds zzayx objects from a Parcel and writes them to one. Its fields are keyed by ids 2, 3 and
 * 4: an int, a zzayz array read with zzayz.CREATOR, and a String array. The read loop accepts the
 * ids in any order and skips unknown ones. It must end exactly at the end position it took at the
 * start.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class ev implements Parcelable.Creator {
    /**
     * The value from anecdote.a(dest) is passed to the closing anecdote.a(dest, start), so every
     * field write must stay between those two calls.
     */
    static void a(zzayx object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 2, object.a);
        anecdote.a(dest, 3, object.b, flags, false);
        anecdote.a(dest, 4, object.c, false);
        anecdote.a(dest, start);
    }

    /**
     * A field whose id does not appear keeps its default of 0 or null, and an id read twice keeps
     * the last value.
     */
    public zzayx a(Parcel source) {
        int end = adventure.a(source);
        String strings[] = null;
        int intValue = 0;
        zzayz[] values = null;
        while (source.dataPosition() < end) {
            int header = source.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 2:
                    intValue = adventure.d(source,header);
                    break;
                case 3:
                    values = adventure.b(source,header, zzayz.CREATOR);
                    break;
                case 4:
                    strings = adventure.y(source,header);
                    break;
                default:
                    adventure.b(source,header);
                    break;
            }
        }
        // Only an exact stop at end yields an object. Reading past end throws with end in the
        // message.
        if (source.dataPosition() == end) {
            return new zzayx(intValue, values, strings);
        }
        throw new adventure.adventure_2("Overread allowed size end=" + end, source);
    }

    /**
     * Returns an array of the requested size whose slots are all null.
     */
    public zzayx[] a(int size) {
        return new zzayx[size];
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
