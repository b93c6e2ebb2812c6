/*
 * Parcelable.Creator for zzj that reads and writes its fields as numbered entries, with ids 1 to 8
 * and 10. The reader loops up to the end position returned by adventure.a, routes each entry by id
 * and leaves absent fields at null or 0. The writer emits the same ids between two anecdote.a
 * calls, so an id must be changed in both methods at once.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;
import com.google.android.gms.common.zzc;

public class report implements Parcelable.Creator {
    public zzj a(Parcel parcel) {
        int end = adventure.a(parcel);
        zzc[] features = null;
        Account account = null;
        Bundle bundle = null;
        Scope[] scopes = null;
        IBinder binder = null;
        String packageName = null;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header pick the field: a header of 0x00030004 masks to 4
            // and is read as the package name. Ids with no case here, 9 among them, take the
            // default branch.
            switch (65535 & readInt) {
                case 1:
                    i = adventure.d(parcel, readInt);
                    break;
                case 2:
                    i2 = adventure.d(parcel, readInt);
                    break;
                case 3:
                    i3 = adventure.d(parcel, readInt);
                    break;
                case 4:
                    packageName = adventure.n(parcel, readInt);
                    break;
                case 5:
                    binder = adventure.o(parcel, readInt);
                    break;
                case 6:
                    scopes = adventure.b(parcel, readInt, Scope.CREATOR);
                    break;
                case 7:
                    bundle = adventure.p(parcel, readInt);
                    break;
                case 8:
                    account = adventure.a(parcel, readInt, Account.CREATOR);
                    break;
                case 10:
                    features = adventure.b(parcel, readInt, zzc.CREATOR);
                    break;
                default:
                    adventure.b(parcel, readInt);
                    break;
            }
        }
        // Any other final position throws adventure.adventure_2 rather than returning a partly
        // read zzj.
        if (parcel.dataPosition() == end) {
            // zzj's package-private constructor ignores account for version codes below 2 and
            // derives the account from binder instead.
            return new zzj(i, i2, i3, packageName, binder, scopes, bundle, account, features);
        }
        throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    /**
     * The flags i are passed on to the Scope, Account and zzc array writes; entries are written in
     * id order 1 to 8, then 10.
     */
    static void a(zzj value, Parcel parcel, int i) {
        int start = anecdote.a(parcel);
        anecdote.a(parcel, 1, value.a);
        anecdote.a(parcel, 2, value.b);
        anecdote.a(parcel, 3, value.c);
        anecdote.a(parcel, 4, value.d, false);
        anecdote.a(parcel, 5, value.e, false);
        anecdote.a(parcel, 6, value.f, i, false);
        anecdote.a(parcel, 7, value.g, false);
        anecdote.a(parcel, 8, value.h, i, false);
        anecdote.a(parcel, 10, value.i, i, false);
        anecdote.a(parcel, start);
    }

    public zzj[] a(int i) {
        return new zzj[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return a(i);
    }
}
