/*
 * Implements the Parcelable creator for FavaDiagnosticsEntity. The static a writes the entity's
 * fields a, b and c under field ids 1, 2 and 3, between an opening and a closing anecdote call.
 * a(Parcel) reads tagged fields until the end offset given by the safeparcel reader and builds the
 * entity from them. createFromParcel and newArray only delegate to the two a overloads.
 */
package com.google.android.gms.common.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.anecdote;

public class adventure implements Parcelable.Creator<FavaDiagnosticsEntity> {


    static void a(FavaDiagnosticsEntity entity, Parcel parcel, int flags) {
        // The value returned here is passed to the closing call below, so every field write must
        // sit between the two calls.
        int start = anecdote.a(parcel);
        anecdote.a(parcel, 1, entity.a);
        anecdote.a(parcel, 2, entity.b, false);
        anecdote.a(parcel, 3, entity.c);
        anecdote.a(parcel, start);
    }

    public FavaDiagnosticsEntity a(Parcel parcel) {
        String stringField2 = null;
        int end = com.google.android.gms.common.internal.safeparcel.adventure.a(parcel);
        int intField1 = 0;
        int intField3 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id, so a header whose low bits are 2
            // reads the string. Any unknown id goes to adventure.b with its header.
            switch (65535 & header) {
                case 1:
                    intField1 = com.google.android.gms.common.internal.safeparcel.adventure.d(parcel, header);
                    break;
                case 2:
                    stringField2 = com.google.android.gms.common.internal.safeparcel.adventure.n(parcel, header);
                    break;
                case 3:
                    intField3 = com.google.android.gms.common.internal.safeparcel.adventure.d(parcel, header);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.adventure.b(parcel, header);
            }
        }
        // The loop must stop exactly at end, and any other position throws.
        if (parcel.dataPosition() != end)
            throw new com.google.android.gms.common.internal.safeparcel.adventure.adventure_2(
                    "Overread allowed size end=" + end, parcel);
        // Ids absent from the parcel keep their defaults of 0 or null.
        return new FavaDiagnosticsEntity(intField1, stringField2, intField3);
    }

    public FavaDiagnosticsEntity[] a(int size) {
        return new FavaDiagnosticsEntity[size];
    }

    @Override
    public FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public FavaDiagnosticsEntity[] newArray(int size) {
        return a(size);
    }
}
