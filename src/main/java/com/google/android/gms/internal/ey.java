/*
 * Reads and writes zzazf.zza, three ints under ids 1, 2 and 3, in the same tagged format that ex
 * uses. The static a writes each int whose id is in object.a. a(Parcel) reads ints up to end,
 * notes each id it sees and builds the object from that set and the three values.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.HashSet;
import java.util.Set;

public class ey implements Parcelable.Creator {
    /**
     * flags is not used here because every field is an int.
     */
    static void a(zzazf.zza object, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel);
        Set present = object.a;
        if (present.contains(Integer.valueOf(1))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 1, object.b);
        }
        if (present.contains(Integer.valueOf(2))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 2, object.c);
        }
        if (present.contains(Integer.valueOf(3))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 3, object.d);
        }
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    public zzazf.zza a(Parcel parcel) {
        int end = adventure.a(parcel);
        Set hashSet = new HashSet();
        int intField1 = 0;
        int intField2 = 0;
        int intField3 = 0;
        // An id outside 1 to 3 goes to adventure.b and leaves the set unchanged; an id that never
        // appears leaves its int at 0.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (header & 0xffff) {
                case 1:
                    intField1 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(1));
                    break;
                case 2:
                    intField2 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(2));
                    break;
                case 3:
                    intField3 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(3));
                    break;
                default:
                    adventure.b(parcel, header);
                    break;
            }
        }
        // True only when a read moved the position past end, since the loop exits once the
        // position reaches end.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        }
        return new zzazf.zza(hashSet, intField1, intField2, intField3);
    }

    /**
     * Backs newArray; every slot starts null.
     */
    public zzazf.zza[] a(int size) {
        return new zzazf.zza[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
