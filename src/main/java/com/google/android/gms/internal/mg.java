/*
 * Converts zztx.zzb objects to and from a Parcel: field 1 is a Status, field 2 a list of zzud and
 * field 3 a String array. The writer uses anecdote.c for the list field and anecdote.a for the
 * other two. The reader loops over headers until the recorded end, filling one local per id, and
 * skips any other id. Fields that never appear reach the constructor as null.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

import java.util.ArrayList;

public class mg implements Parcelable.Creator {
    static void a(zztx.zzb object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a, flags, false);
        // The list goes through anecdote.c, a different call from the single-value writes.
        anecdote.c(dest, 2, object.b, false);
        anecdote.a(dest, 3, object.c, false);
        anecdote.a(dest, start);
    }

    public zztx.zzb a(Parcel parcel) {
        int end = adventure.a(parcel);
        String[] texts = null;
        ArrayList items = null;
        Status status = null;
        loop : do {
            if (parcel.dataPosition() >= end) {
                // Reading past end throws; only an exact stop at end builds the object.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                return new zztx.zzb(status, items, texts);
            }
            int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    status = adventure.a(parcel, header, Status.CREATOR);
                    continue loop;
                }
                case 2: {
                    // Each list element is rebuilt through zzud.CREATOR.
                    items = adventure.c(parcel, header, zzud.CREATOR);
                    continue loop;
                }
                // Id 3 falls out of the switch to the String array read below.
                case 3: 
            }
            texts = adventure.y(parcel, header);
        } while (true);
    }

    /**
     * Backs newArray.
     */
    public zztx.zzb[] a(int size) {
        return new zztx.zzb[size];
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
