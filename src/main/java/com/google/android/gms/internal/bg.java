/*
 * Converts zzatd objects to and from Parcel data using the safeparcel helpers, adventure for
 * reading and anecdote for writing. The static writer puts fields with ids 2 through 15 inside one
 * object header. The reader walks headers up to the recorded end position, fills locals by id and
 * builds a zzatd from them. Both directions must use the same id-to-field mapping and the same
 * value types. The Parcelable.Creator overrides at the end only delegate to the typed overloads.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class bg implements Parcelable.Creator {
    /**
     * adventure.a returns the position where this object's data ends. The loop consumes headers
     * until it reaches that position.
     */
    public zzatd a(Parcel parcel) {
        int neededSize = adventure.a(parcel);

        // Any field whose id never appears keeps its default. Field 11 falls back to -2147483648
        // (Integer.MIN_VALUE) and field 9 to true, not to zero and false.
        long lastBundleTime = 0;
        long oldLastOpenTime = 0;
        long lastScreenViewTime = 0;
        long lastEventTime = 0;
        String gmpInstanceId = null;
        String packageName = null;
        String gmpAppInstanceId = null;
        String gmpAppId = null;
        String appVersion = null;
        String cachedAppName = null;
        long sessionTimeoutDuration = -2147483648;
        boolean unknownEnabledState = true;
        boolean unknownWasAnalyticsCollected = false;
        int bundleIndex = 0;

        while (parcel.dataPosition() < neededSize) {
            // Each header carries its field id in its low 16 bits; for example 0x0008000B masked
            // with 65535 gives 11, which selects case 11.
            int flags = parcel.readInt();

            // field id is the low 16 bits of the header
            switch (65535 & flags) {
                case 2:
                    gmpInstanceId = adventure.n(parcel, flags);
                    break;
                case 3:
                    packageName = adventure.n(parcel, flags);
                    break;
                case 4:
                    gmpAppInstanceId = adventure.n(parcel, flags);
                    break;
                case 5:
                    gmpAppId = adventure.n(parcel, flags);
                    break;
                case 6:
                    oldLastOpenTime = adventure.f(parcel, flags);
                    break;
                case 7:
                    lastScreenViewTime = adventure.f(parcel, flags);
                    break;
                case 8:
                    appVersion = adventure.n(parcel, flags);
                    break;
                case 9:
                    unknownEnabledState = adventure.c(parcel, flags);
                    break;
                case 10:
                    unknownWasAnalyticsCollected = adventure.c(parcel, flags);
                    break;
                case 11:
                    sessionTimeoutDuration = adventure.f(parcel, flags);
                    break;
                case 12:
                    cachedAppName = adventure.n(parcel, flags);
                    break;
                case 13:
                    lastEventTime = adventure.f(parcel, flags);
                    break;
                case 14:
                    lastBundleTime = adventure.f(parcel, flags);
                    break;
                case 15:
                    bundleIndex = adventure.d(parcel, flags);
                    break;
                default:
                    // Ids this reader does not know are passed to adventure.b instead of failing,
                    // so parsing continues with the next header.
                    adventure.b(parcel, flags);
                    break;
            }
        }

        // If reading ends anywhere but exactly at the recorded end, the parcel is rejected with an
        // exception naming that end position.
        if (parcel.dataPosition() != neededSize) {
            throw new adventure.adventure_2(new StringBuilder(0x25).append("Overread allowed size end=").append(neededSize).toString(), parcel);
        }

        return new zzatd(gmpInstanceId, packageName, gmpAppInstanceId, gmpAppId, oldLastOpenTime, lastScreenViewTime, appVersion, unknownEnabledState, unknownWasAnalyticsCollected, sessionTimeoutDuration, cachedAppName, lastEventTime, lastBundleTime, bundleIndex);
    }

    /**
     * Each id written here must match the case that reads it in a(Parcel): strings for 2–5, 8 and
     * 12, longs for 6, 7, 11, 13 and 14, booleans for 9 and 10, and an int for 15.
     */
    static void a(zzatd appSessionData, Parcel parcel, int flags) {
        // Opens the object header and keeps its start position. The closing call with that
        // position below must run after every field is written.
        int beginObjectHeader = anecdote.a(parcel);

        anecdote.a(parcel, 2, appSessionData.a, false);
        anecdote.a(parcel, 3, appSessionData.b, false);
        anecdote.a(parcel, 4, appSessionData.c, false);
        anecdote.a(parcel, 5, appSessionData.d, false);
        anecdote.a(parcel, 6, appSessionData.e);
        anecdote.a(parcel, 7, appSessionData.f);
        anecdote.a(parcel, 8, appSessionData.g, false);
        anecdote.a(parcel, 9, appSessionData.h);
        anecdote.a(parcel, 10, appSessionData.i);
        anecdote.a(parcel, 11, appSessionData.j);
        anecdote.a(parcel, 12, appSessionData.k, false);
        anecdote.a(parcel, 13, appSessionData.l);
        anecdote.a(parcel, 14, appSessionData.m);
        anecdote.a(parcel, 15, appSessionData.n);
        anecdote.a(parcel, beginObjectHeader);
    }

    public zzatd[] a(int size) {
        return new zzatd[size];
    }

    /**
     * Parcelable.Creator entry points that forward to the typed overloads above.
     */
    @Override
    public Object createFromParcel(Parcel in) {
        return a(in);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
