/*
 * Converts zztp objects to and from a Parcel as numbered fields. The static writer emits ids 1 to
 * 4 between an opening call and a closing call that share the start position. The reader loops
 * over field headers up to the end position from adventure.a, filling locals by id: id 1 is a zztt
 * array, 2 a String, 3 a boolean and 4 an Account. An id that never appears leaves its local at
 * null or false when the object is built.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class mb implements Parcelable.Creator {
    static void a(zztp object, Parcel dest, int flags) {
        // start is kept so the closing anecdote.a call at the end can finish this object's block.
        int start = anecdote.a(dest);
        anecdote.a(dest, 1, object.a, flags, false);
        anecdote.a(dest, 2, object.b, false);
        anecdote.a(dest, 3, object.c);
        anecdote.a(dest, 4, object.d, flags, false);
        anecdote.a(dest, start);
    }

    public zztp a(Parcel parcel) {
        int end = adventure.a(parcel);
        boolean flag = false;
        Account account = null;
        String text = null;
        zztt[] items = null;
        // Each pass reads one header int and dispatches on its low 16 bits; for example, a header
        // whose low 16 bits are 3 sets flag.
        loop : do {
            if (parcel.dataPosition() >= end) {
                // A position past end throws adventure_2; only stopping exactly at end builds the
                // object.
                if (parcel.dataPosition() != end) throw new adventure.adventure_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
                return new zztp(items, text, flag, account);
            }
            int header = parcel.readInt();
            switch (65535 & header) {
                default: {
                    // Ids not listed here are skipped through adventure.b, so unknown fields don't
                    // derail the read.
                    adventure.b(parcel, header);
                    continue loop;
                }
                case 1: {
                    items = adventure.b(parcel, header, zztt.CREATOR);
                    continue loop;
                }
                case 2: {
                    text = adventure.n(parcel, header);
                    continue loop;
                }
                case 3: {
                    flag = adventure.c(parcel, header);
                    continue loop;
                }
                // Case 4 is the only case that falls out of the switch; every other case continues
                // the loop before reaching the Account read below.
                case 4: 
            }
            account = adventure.a(parcel, header, Account.CREATOR);
        } while (true);
    }

    /**
     * Typed array factory behind newArray; the slots start null.
     */
    public zztp[] a(int size) {
        return new zztp[size];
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
