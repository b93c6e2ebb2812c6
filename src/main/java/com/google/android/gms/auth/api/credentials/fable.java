/*
 * Writes an IdToken as two string fields plus a version field, and reads them back by id. The
 * static writer's ids 1, 2 and 1000 match the reader's cases for account type, token and version
 * code.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class fable
        implements Parcelable.Creator {

    /**
     * String ids 1 and 2 come from the getters a() and b(), and id 1000 comes from the field a.
     */
    static void a(IdToken idToken, Parcel parcel, int flags) {
        int header = anecdote.a(parcel);
        anecdote.a(parcel, 1, idToken.a(), false);
        anecdote.a(parcel, 2, idToken.b(), false);
        anecdote.a(parcel, 1000, idToken.a);
        anecdote.a(parcel, header);
    }

    /**
     * If a string field is missing, the token is built with null in that place, and the version
     * code stays 0 when id 1000 is absent.
     */
    public IdToken a(Parcel parcel) {
        int end = adventure.a(parcel);
        int versionCode = 0;
        String accountType = null;
        String token = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & fieldHeader) {
                default:
                    adventure.b(parcel, fieldHeader);
                    break;

                case 1000:
                    versionCode = adventure.d(parcel, fieldHeader);
                    break;

                case 1:
                    accountType = adventure.n(parcel, fieldHeader);
                    break;

                case 2:
                    token = adventure.n(parcel, fieldHeader);
                    break;
            }
        }
        // The position can differ from end only by going past it, since the loop ends as soon as
        // it is no longer below end. Any such overread throws instead of returning a token.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2(
                    (new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(),
                    parcel);
        } else {
            return new IdToken(versionCode, accountType, token);
        }
    }

    public IdToken[] a(int size) {
        return new IdToken[size];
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
