/*
 * Converts a zzh object to and from a length-prefixed Parcel block. The block holds six strings,
 * three string arrays, a nested PlusCommonExtras and a version code, each tagged with a field id.
 * Reading loops over headers until the block end, stores each value by id in a local, and rejects
 * an overread. It then passes the locals to the zzh constructor. Writing emits getters b through j
 * under ids 1 to 9 and a under id 1000.
 */
package com.google.android.gms.plus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class autobiography implements Parcelable.Creator {
    public zzh a(Parcel in) {
        // This marks where the block ends in the Parcel, not a field value; the loop must land
        // exactly on it.
        int parentIndex = com.google.android.gms.common.internal.safeparcel.adventure.a(in);
        // Fields absent from the Parcel keep these defaults: null for strings, arrays and the
        // nested object, and 0 for the version.
        String callingPackage = null;
        String accountId = null;
        String[] scopes = null;
        String[] scopeRequests = null;
        String appName = null;
        String applicationId = null;
        String serverClientId = null;
        String requestVisibleActions[] = null;
        PlusCommonExtras commonExtras = null;
        int versionCode = 0;

        while (in.dataPosition() < parentIndex) {
            int header = in.readInt();
            // Ids 2, 3 and 4 are read with y, the string array reader; ids 1 and 5 to 8 are read
            // with n, the single string reader.
            switch (0xFFFF & header) {
                case 1:
                    accountId = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;
                case 2:
                    scopes = com.google.android.gms.common.internal.safeparcel.adventure.y(in, header);
                    break;
                case 3:
                    scopeRequests = com.google.android.gms.common.internal.safeparcel.adventure.y(in, header);
                    break;
                case 4:
                    requestVisibleActions = com.google.android.gms.common.internal.safeparcel.adventure.y(in, header);
                    break;
                case 5:
                    appName = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;
                case 6:
                    applicationId = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;
                case 7:
                    serverClientId = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;
                case 8:
                    callingPackage = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.adventure.d(in, header);
                    break;
                case 9:
                    // Reads a nested block using the PlusCommonExtras creator, so that class's own
                    // field ids apply inside it.
                    commonExtras = com.google.android.gms.common.internal.safeparcel.adventure.a(
                            in, header, PlusCommonExtras.CREATOR);
                    break;
                default:
                    // Skips any unknown id, so a block carrying extra fields still parses.
                    com.google.android.gms.common.internal.safeparcel.adventure.b(in, header);
                    break;
            }
        }
        // A position past the end means the last field ran beyond the block, so the whole read
        // fails.
        if (in.dataPosition() != parentIndex) {
            throw new com.google.android.gms.common.internal.safeparcel.adventure.adventure_2(
                    new StringBuilder(37).append("Overread allowed size end=").append(parentIndex).toString(),
                    in);
        }
        // Constructor argument order differs from id order: requestVisibleActions (id 4) comes
        // before appName (id 5), and callingPackage (id 8) comes second to last.
        return new zzh(
                versionCode,
                accountId,
                scopes,
                scopeRequests,
                requestVisibleActions,
                appName,
                applicationId,
                serverClientId,
                callingPackage,
                commonExtras);
    }

    public zzh[] a(int size) {
        return new zzh[size];
    }

    /**
     * The write order mirrors the getter letters, with id 1000 placed between 7 and 8. Because the
     * reader matches by id, this order does not have to match the constructor's.
     */
    static void a(zzh sessionParams, Parcel dest, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(dest);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 1, sessionParams.b(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 2, sessionParams.c(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 3, sessionParams.d(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 4, sessionParams.e(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 5, sessionParams.f(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 6, sessionParams.g(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 7, sessionParams.h(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 1000, sessionParams.a());
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 8, sessionParams.i(), false);
        // Passes flags down because this field is a nested parcelable written by its own creator.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 9, sessionParams.j(), flags, false);
        // Closes the block by recording its length, which is the end position the reader uses.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, start);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
