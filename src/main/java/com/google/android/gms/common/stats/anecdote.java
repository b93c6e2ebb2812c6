/*
 * Implements the Parcelable creator for WakeLockEvent. The static a writes fourteen event values
 * under field ids 1, 2, 4, 5, 6, 8 and 10 through 17, using accessor methods for all but field a.
 * a(Parcel) reads tagged fields until the end offset, storing each into a local named by its id
 * and skipping unknown ids. It then passes the locals to the WakeLockEvent constructor, whose
 * argument order is not id order. createFromParcel and newArray delegate to the two a overloads.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;

import java.util.ArrayList;

public class anecdote implements Parcelable.Creator<WakeLockEvent> {


    /**
     * Ids 3, 7 and 9 are never written, so the reader has no case for them.
     */
    static void a(WakeLockEvent event, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 1, event.a);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 2, event.a());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 4, event.e(), false);
        // Id 6 is the only one written with anecdote.b. The reader reads it back with adventure.z
        // into an ArrayList of strings.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 5, event.h());
        com.google.android.gms.common.internal.safeparcel.anecdote.b(parcel, 6, event.i(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 8, event.k());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 10, event.f(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 11, event.b());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 12, event.j(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 13, event.m(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 14, event.l());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 15, event.n());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 16, event.o());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, 17, event.g(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(parcel, start);
    }

    public WakeLockEvent a(Parcel parcel) {
        // Each local holds the default for its id until a matching header is read. Missing ids
        // give 0, 0L, 0.0F or null.
        float floatField15 = 0.0F;
        long longField16 = 0L;
        int end = adventure.a(parcel);
        int intField1 = 0;
        int intField11 = 0;
        int intField14 = 0;
        long longField2 = 0L;
        String stringField4 = null;
        int intField5 = 0;
        ArrayList<String>  listField6 = null;
        String  stringField12 = null;
        long longField8 = 0L;
        String  stringField10 = null;
        String  stringField13 = null;
        String  stringField17 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 0xFFFF keeps the field id in the low 16 bits of the header. For
            // example, a header whose low bits are 15 selects the float read.
            switch (0xFFFF & header) {
                case 1:
                    intField1 = adventure.d(parcel, header);
                    break;
                case 2:
                    longField2 = adventure.f(parcel, header);
                    break;
                case 4:
                    stringField4 = adventure.n(parcel, header);
                    break;
                case 5:
                    intField5 = adventure.d(parcel, header);
                    break;
                case 6:
                    listField6 = adventure.z(parcel, header);
                    break;
                case 8:
                    longField8 = adventure.f(parcel, header);
                    break;
                case 10:
                    stringField10 = adventure.n(parcel, header);
                    break;
                case 11:
                    intField11 = adventure.d(parcel, header);
                    break;
                case 12:
                    stringField12 = adventure.n(parcel, header);
                    break;
                case 13:
                    stringField13 = adventure.n(parcel, header);
                    break;
                case 14:
                    intField14 = adventure.d(parcel, header);
                    break;
                case 15:
                    floatField15 = adventure.i(parcel, header);
                    break;
                case 16:
                    longField16 = adventure.f(parcel, header);
                    break;
                case 17:
                    stringField17 = adventure.n(parcel, header);
                    break;
                default:
                    // Unknown ids are handed to adventure.b, so newer fields are passed over
                    // rather than ending the loop.
                    adventure.b(parcel, header);
            }
        }
        // A read that ends at any offset other than end throws with that end value.
        if (parcel.dataPosition() != end)
            throw new adventure.adventure_2("Overread allowed size end=" + end, parcel);
        // The arguments follow the constructor's order, not id order. The value for id 11 goes
        // third and id 4 fourth, and ids 12, 14, 10 and 13 come after id 6's list. Reordering the
        // fields here changes which value each constructor parameter receives.
        return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, listField6, stringField12,
                longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17);
    }

    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public WakeLockEvent createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public WakeLockEvent[] newArray(int size) {
        return a(size);
    }
}
