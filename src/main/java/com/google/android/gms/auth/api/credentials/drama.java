/*
 * Serializes a HintRequest into a Parcel and rebuilds it from one, using numbered fields. The
 * static writer takes fields 1 to 7 from the getters a() to g() and field 1000 from the field a.
 * a(Parcel) maps each id it reads onto a constructor argument. Field 1 holds a nested
 * CredentialPickerConfig, and fields 2, 3 and 5 are booleans. The Creator overrides delegate to
 * the overloads named a.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class drama
        implements Parcelable.Creator {

    /**
     * Field 1 here is the picker config, unlike the CredentialRequest writer, where id 1 is a
     * boolean. Each id must match the case in a(Parcel) that reads it.
     */
    static void a(HintRequest hintRequest, Parcel parcel, int flags) {
        int header = anecdote.a(parcel);
        anecdote.a(parcel, 1, hintRequest.a(), flags, false);
        anecdote.a(parcel, 2, hintRequest.b());
        anecdote.a(parcel, 3, hintRequest.c());
        anecdote.a(parcel, 4, hintRequest.d(), false);
        anecdote.a(parcel, 5, hintRequest.e());
        anecdote.a(parcel, 6, hintRequest.f(), false);
        anecdote.a(parcel, 7, hintRequest.g(), false);
        anecdote.a(parcel, 1000, hintRequest.a);
        anecdote.a(parcel, header);
    }

    /**
     * Matches fields by id, not by position, so the order of the writer's calls does not matter to
     * this loop. Absent fields fall back to false, null or 0.
     */
    public HintRequest a(Parcel parcel) {
        int end = adventure.a(parcel);
        int versionCode = 0;
        CredentialPickerConfig hintPickerConfig = null;
        boolean emailAddressSupported = false;
        boolean phoneNumberSupported = false;
        String accountTypes[] = null;
        boolean idTokenRequested = false;
        String serverClientId = null;
        String idTokenNonce = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & fieldHeader) {
                // An unmatched id takes this branch, and the loop then reads the next header.
                default:
                    adventure.b(parcel, fieldHeader);
                    break;

                case 1000:
                    versionCode = adventure.d(parcel, fieldHeader);
                    break;

                // The nested config is rebuilt through CredentialPickerConfig.CREATOR, which pairs
                // with the writer passing flags for field 1.
                case 1:
                    hintPickerConfig = adventure.a(parcel, fieldHeader, CredentialPickerConfig.CREATOR);
                    break;

                case 2:
                    emailAddressSupported = adventure.c(parcel, fieldHeader);
                    break;

                case 3:
                    phoneNumberSupported = adventure.c(parcel, fieldHeader);
                    break;

                case 4:
                    accountTypes = adventure.y(parcel, fieldHeader);
                    break;

                case 5:
                    idTokenRequested = adventure.c(parcel, fieldHeader);
                    break;

                case 6:
                    serverClientId = adventure.n(parcel, fieldHeader);
                    break;

                case 7:
                    idTokenNonce = adventure.n(parcel, fieldHeader);
                    break;
            }
        }
        // The loop exits only once the position is at or past end, so a mismatch here means the
        // last read ran beyond end. The request is built only when the position lands exactly on
        // end.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2(
                    (new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(),
                    parcel);
        } else {
            return new HintRequest(versionCode, hintPickerConfig, emailAddressSupported, phoneNumberSupported,
                    accountTypes, idTokenRequested, serverClientId, idTokenNonce);
        }
    }

    public HintRequest[] a(int size) {
        return new HintRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    /**
     * newArray returns a typed HintRequest array from a(int), so the platform gets the right
     * element type.
     */
    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
