/*
 * Reads and writes zzazf.zzb.zza, three ints under ids 1, 2 and 3; it is the nested type that ez
 * reads for id 2. Writing skips any id that is missing from object.a. Reading records each id it
 * meets and hands the set and the ints to the constructor.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.HashSet;
import java.util.Set;

public class fa implements Parcelable.Creator {
    /**
     * flags is not used, since no field here is a parcelable.
     */
    static void a(zzazf.zzb.zza object, Parcel parcel, int flags) {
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
        // Must follow the last field write and must reuse start from the first line of the method.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    public zzazf.zzb.zza a(Parcel parcel) {
        int end = adventure.a(parcel);
        Set hashSet = new HashSet();
        int intField1 = 0;
        int intField2 = 0;
        int intField3 = 0;
        // The loop ends once the position reaches end; an id that never appears leaves its int at
        // 0.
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
        // Fires only if a read carried the position beyond end.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        }
        return new zzazf.zzb.zza(hashSet, intField1, intField2, intField3);
    }

    /**
     * Backs newArray; a negative size throws NegativeArraySizeException.
     */
    public zzazf.zzb.zza[] a(int size) {
        return new zzazf.zzb.zza[size];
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
