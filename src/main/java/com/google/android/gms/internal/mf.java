/*
 * Converts zztx.zza objects to and from a Parcel as fields 1 to 5: an Account, three booleans and
 * a String. The writer emits them in id order inside a block whose start position it keeps for the
 * closing call. The reader walks headers until the recorded end and stores each id in a local
 * named for it. Ids it does not know are skipped, and absent booleans stay false while the absent
 * Account or String stays null.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class mf implements Parcelable.Creator {
    static void a(zztx.zza object, Parcel dest, int flags) {
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a, flags, false);
        anecdote.a(dest, 2, object.b);
        anecdote.a(dest, 3, object.c);
        anecdote.a(dest, 4, object.d);
        anecdote.a(dest, 5, object.e, false);
        anecdote.a(dest, start);
    }

    public zztx.zza a(Parcel parcel) {
        int end = adventure.a(parcel);
        // Locals are declared in reverse of the constructor order; only the constructor call
        // decides which value goes where.
        boolean flag4 = false;
        boolean flag3 = false;
        boolean flag2 = false;
        String text = null;
        Account account = null;
        loop : do {
            // The loop stops at end, and an overshoot throws adventure_2 instead of returning.
            if (parcel.dataPosition() >= end) {
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                // Argument order follows field ids: for a parcel holding only field 3 as true,
                // this builds (null, false, true, false, null).
                return new zztx.zza(account, flag2, flag3, flag4, text);
            }
            int header = parcel.readInt();
            // The low 16 bits of the header carry the field id.
            switch (65535 & header) {
                default: {
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    account = adventure.a(parcel, header, Account.CREATOR);
                    continue loop;
                }
                case 2: {
                    flag2 = adventure.c(parcel, header);
                    continue loop;
                }
                case 3: {
                    flag3 = adventure.c(parcel, header);
                    continue loop;
                }
                case 4: {
                    flag4 = adventure.c(parcel, header);
                    continue loop;
                }
                // Case 5 is the lone case that falls through to the String read below.
                case 5: 
            }
            text = adventure.n(parcel, header);
        } while (true);
    }

    /**
     * Array factory used by newArray.
     */
    public zztx.zza[] a(int size) {
        return new zztx.zza[size];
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
