/*
 * Reads and writes zzazf.zzb.zzb_2, with ints under ids 1, 2 and 4 and a String under id 3; it is
 * the nested type that ez reads for id 3. The writer emits each id found in object.a in ascending
 * order, between the opening and closing anecdote.a calls. The reader reads fields up to end and
 * records each id. It then builds the object from the set and the values in id order.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.HashSet;
import java.util.Set;

public class fb implements Parcelable.Creator {
    /**
     * flags is not used, as no field is a parcelable; the String goes through the overload that
     * takes an extra true argument.
     */
    static void a(zzazf.zzb.zzb_2 object, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel);
        Set present = object.a;
        if (present.contains(Integer.valueOf(1))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 1, object.b);
        }
        if (present.contains(Integer.valueOf(2))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 2, object.c);
        }
        if (present.contains(Integer.valueOf(3))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 3, object.d, true);
        }
        if (present.contains(Integer.valueOf(4))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 4, object.e);
        }
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    public zzazf.zzb.zzb_2 a(Parcel parcel) {
        int end = adventure.a(parcel);
        Set hashSet = new HashSet();
        int intField1 = 0;
        int intField2 = 0;
        // Stays null if id 3 never appears, while the ints stay 0.
        String stringField3 = null;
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
                    intField2 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(2));
                    break;
                case 3:
                    stringField3 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(3));
                    break;
                case 4:
                    intField4 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(4));
                    break;
                // Ids other than 1 to 4 go to adventure.b and are not added to hashSet.
                default:
                    adventure.b(parcel, header);
                    break;
            }
        }
        // Only true when a read went past end, because the loop exits once the position reaches
        // it.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        }
        // Arguments are in id order: the set, then ids 1, 2, 3 and 4.
        return new zzazf.zzb.zzb_2(hashSet, intField1, intField2, stringField3, intField4);
    }

    public zzazf.zzb.zzb_2[] a(int size) {
        return new zzazf.zzb.zzb_2[size];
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
