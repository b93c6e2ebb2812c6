/*
 * Converts a zzazf to and from a Parcel in a tagged format in which only the field ids named in
 * the object's presence set are written. The static a(zzazf, Parcel, int) writes each present
 * field under its id, in ascending id order, between the opening and closing anecdote.a calls.
 * a(Parcel) reads headers up to the end position and stores each value by id. It also records each
 * id in a new set, then passes that set and the values to the zzazf constructor. createFromParcel
 * and newArray are the Parcelable.Creator entry points and only forward to the typed a methods.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ex implements Parcelable.Creator {
    /**
     * Writes object into parcel, skipping every id that is absent from object.a, so a reader
     * leaves those fields at 0, null or false. flags is passed only to the nested parcelable
     * fields 3, 7, 15 and 19.
     */
    static void a(zzazf object, Parcel parcel, int flags) {
        // The value returned here must be handed to the closing anecdote.a(parcel, start) call at
        // the end, and every field write has to happen between the two calls.
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel);
        // object.a is used as the set of ids to write; a field whose id is missing is not written
        // even if it holds a value.
        Set present = object.a;
        if (present.contains(Integer.valueOf(1))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 1, object.b);
        }
        if (present.contains(Integer.valueOf(2))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 2, object.c, true);
        }
        if (present.contains(Integer.valueOf(3))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 3, object.d, flags, true);
        }
        if (present.contains(Integer.valueOf(4))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 4, object.e, true);
        }
        if (present.contains(Integer.valueOf(5))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 5, object.f, true);
        }
        if (present.contains(Integer.valueOf(6))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 6, object.g);
        }
        if (present.contains(Integer.valueOf(7))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 7, object.h, flags, true);
        }
        if (present.contains(Integer.valueOf(8))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 8, object.i, true);
        }
        if (present.contains(Integer.valueOf(9))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 9, object.j, true);
        }
        // Ids 10, 11, 13 and 17 have no branch, so they are never written even if object.a
        // contains them.
        if (present.contains(Integer.valueOf(12))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 12, object.k);
        }
        if (present.contains(Integer.valueOf(14))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 14, object.l, true);
        }
        if (present.contains(Integer.valueOf(15))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 15, object.m, flags, true);
        }
        if (present.contains(Integer.valueOf(16))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 16, object.n);
        }
        if (present.contains(Integer.valueOf(18))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 18, object.o, true);
        }
        if (present.contains(Integer.valueOf(19))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 19, object.p, flags, true);
        }
        if (present.contains(Integer.valueOf(20))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 20, object.q, true);
        }
        if (present.contains(Integer.valueOf(21))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 21, object.r);
        }
        // Ids 22, 23 and 28 are lists and use anecdote.c; a(Parcel) reads them back with
        // adventure.c and the zzf, zzg and zzh creators.
        if (present.contains(Integer.valueOf(22))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.c(parcel, 22, object.s, true);
        }
        if (present.contains(Integer.valueOf(23))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.c(parcel, 23, object.t, true);
        }
        if (present.contains(Integer.valueOf(24))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 24, object.u);
        }
        if (present.contains(Integer.valueOf(25))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 25, object.v);
        }
        if (present.contains(Integer.valueOf(26))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 26, object.w, true);
        }
        if (present.contains(Integer.valueOf(27))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 27, object.x, true);
        }
        if (present.contains(Integer.valueOf(28))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.c(parcel, 28, object.y, true);
        }
        if (present.contains(Integer.valueOf(29))) {
            com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 29, object.z);
        }
        // Must run after the last field write and must take the start value from the first line of
        // the method.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    /**
     * Backs newArray and returns size empty (null) slots; a size of zero gives an empty array and
     * a negative size throws NegativeArraySizeException.
     */
    public zzazf[] a(int size) {
        return new zzazf[size];
    }

    /**
     * Reads one zzazf from the parcel's current position. Ids that never appear keep the defaults
     * set below (0, null or false) and are left out of the set passed to the constructor.
     */
    public zzazf a(Parcel parcel) {
        // end bounds the field loop and is checked again after it.
        int end = adventure.a(parcel);
        // Collects the id of each field that is read; a repeated id is added only once, while its
        // later value overwrites the earlier one.
        Set hashSet = new HashSet();
        int intField1 = 0;
        String stringField2 = null;
        zzazf.zza zzaField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        zzazf.zzb zzbField7 = null;
        String stringField8 = null;
        String stringField9 = null;
        String stringField14 = null;
        zzazf.zzc zzcField15 = null;
        String stringField18 = null;
        zzazf.zzd zzdField19 = null;
        String stringField20 = null;
        ArrayList listField22 = null;
        ArrayList listField23 = null;
        String stringField26 = null;
        String stringField27 = null;
        ArrayList listField28 = null;
        int intField6 = 0;
        int intField12 = 0;
        int intField21 = 0;
        boolean boolField16 = false;
        int intField24 = 0;
        int intField25 = 0;
        boolean boolField29 = false;
        // Each pass reads one header and then one field; every branch, the default included, must
        // move dataPosition forward or the loop would not end.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (header & 0xffff) {
                case 1:
                    intField1 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(1));
                    break;
                case 2:
                    stringField2 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(2));
                    break;
                case 3:
                    // Nested objects are read with the creator of their own type; id 3 holds a
                    // zzazf.zza, the type whose fields ey reads and writes.
                    zzaField3 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zza.CREATOR);
                    hashSet.add(Integer.valueOf(3));
                    break;
                case 4:
                    stringField4 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(4));
                    break;
                case 5:
                    stringField5 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(5));
                    break;
                case 6:
                    intField6 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(6));
                    break;
                case 7:
                    zzbField7 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zzb.CREATOR);
                    hashSet.add(Integer.valueOf(7));
                    break;
                case 8:
                    stringField8 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(8));
                    break;
                case 9:
                    stringField9 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(9));
                    break;
                // Id 12 follows 9 directly; ids 10, 11, 13 and 17 have no case and fall to the
                // default branch.
                case 12:
                    intField12 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(12));
                    break;
                case 14:
                    stringField14 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(14));
                    break;
                case 15:
                    zzcField15 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zzc.CREATOR);
                    hashSet.add(Integer.valueOf(15));
                    break;
                case 16:
                    boolField16 = adventure.c(parcel, header);
                    hashSet.add(Integer.valueOf(16));
                    break;
                case 18:
                    stringField18 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(18));
                    break;
                case 19:
                    zzdField19 = adventure.a(parcel, header, com.google.android.gms.internal.zzazf.zzd.CREATOR);
                    hashSet.add(Integer.valueOf(19));
                    break;
                case 20:
                    stringField20 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(20));
                    break;
                case 21:
                    intField21 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(21));
                    break;
                case 22:
                    listField22 = adventure.c(parcel, header, com.google.android.gms.internal.zzazf.zzf.CREATOR);
                    hashSet.add(Integer.valueOf(22));
                    break;
                case 23:
                    listField23 = adventure.c(parcel, header, com.google.android.gms.internal.zzazf.zzg.CREATOR);
                    hashSet.add(Integer.valueOf(23));
                    break;
                case 24:
                    intField24 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(24));
                    break;
                case 25:
                    intField25 = adventure.d(parcel, header);
                    hashSet.add(Integer.valueOf(25));
                    break;
                case 26:
                    stringField26 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(26));
                    break;
                case 27:
                    stringField27 = adventure.n(parcel, header);
                    hashSet.add(Integer.valueOf(27));
                    break;
                case 28:
                    listField28 = adventure.c(parcel, header, com.google.android.gms.internal.zzazf.zzh.CREATOR);
                    hashSet.add(Integer.valueOf(28));
                    break;
                case 29:
                    boolField29 = adventure.c(parcel, header);
                    hashSet.add(Integer.valueOf(29));
                    break;
                // Any id without a case, such as 10 or 17, is handed to adventure.b and is not
                // added to hashSet.
                default:
                    adventure.b(parcel, header);
                    break;
            }
        }
        // The loop stops as soon as the position reaches or passes end, so this only fires when a
        // read went past end; for example, with end 100 and a last field ending at 104, the
        // position is 104 and the exception is thrown.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ascending id order, 1 to 29, and not the order in which the locals are
        // declared; for example, intField6 comes after stringField5 and before zzbField7. A new
        // field must go into this call, the switch and the writer under the same id.
        return new zzazf(hashSet, intField1, stringField2, zzaField3, stringField4, stringField5, intField6, zzbField7, stringField8, stringField9, intField12, stringField14, zzcField15, boolField16, stringField18, zzdField19, stringField20, intField21, listField22, listField23, intField24, intField25, stringField26, stringField27, listField28, boolField29);
    }

    /**
     * Called by the Parcelable framework; it only forwards to the typed a(Parcel).
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    /**
     * Forwards to a(int) so the array has the zzazf element type.
     */
    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
