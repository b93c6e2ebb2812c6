/*
 * Reads and writes zzazf.zzb, which has ints under ids 1 and 4 and nested objects under ids 2 and
 * 3. The writer emits each id present in object.a in ascending order and passes flags to the two
 * nested writes. The reader uses the zzazf.zzb.zza and zzazf.zzb.zzb_2 creators for ids 2 and 3,
 * the types that fa and fb handle. It then builds the object from the collected id set and the
 * values.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.HashSet;
import java.util.Set;

public class ez implements Parcelable.Creator {
    static void a(zzazf.zzb object, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel);
        Set present = object.a;
        if (present.contains(Integer.valueOf(1))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 1, object.b);
        }
        if (present.contains(Integer.valueOf(2))) {
            // flags reaches only the nested fields 2 and 3.
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 2, object.c, flags, true);
        }
        if (present.contains(Integer.valueOf(3))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 3, object.d, flags, true);
        }
        if (present.contains(Integer.valueOf(4))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 4, object.e);
        }
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    /**
     * Nested fields that are absent from the parcel stay null; if id 2 is seen twice, the later
     * object is kept.
     */
    public zzazf.zzb a(Parcel parcel) {
        int end = adventure.a(parcel);
        Set hashSet = new HashSet();
        int intField1 = 0;
        zzazf.zzb.zza zzaField2 = null;
        zzazf.zzb.zzb_2 zzbField3 = null;
        int intField4 = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (header & 0xffff) {
                case 1:
                    intField1 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(1));
                    break;
                case 2:
                    zzaField2 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zzb.zza.CREATOR);
                    hashSet.add(Integer.valueOf(2));
                    break;
                case 3:
                    zzbField3 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zzb.zzb_2.CREATOR);
                    hashSet.add(Integer.valueOf(3));
                    break;
                case 4:
                    intField4 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(4));
                    break;
                // Unknown ids go to adventure.b without being recorded in hashSet.
                default:
                    adventure.b(parcel, header);
                    break;
            }
        }
        // Only reachable when a read ended past end, because the loop stops once the position
        // reaches end.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        }
        // Argument order is id order: the set, then ids 1, 2, 3 and 4.
        return new zzazf.zzb(hashSet, intField1, zzaField2, zzbField3, intField4);
    }

    public zzazf.zzb[] a(int size) {
        return new zzazf.zzb[size];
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
