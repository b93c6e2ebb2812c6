/*
 * Converts a CredentialRequest to and from a Parcel as numbered fields. The static writer emits
 * fields 1 to 7 from the request's getters and field 1000 from its field a, and a(Parcel) reads
 * the same ids back into constructor arguments. The writer and the reader must agree on each id
 * and its value type. The Creator methods only forward to the two overloads named a.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

public class description
        implements Parcelable.Creator {

    /**
     * The value taken before any field is written is handed back after field 1000, so a new field
     * goes between these two calls, under an id that a(Parcel) also matches.
     */
    static void a(CredentialRequest request, Parcel parcel, int flags) {
        int header = anecdote.a(parcel);
        anecdote.a(parcel, 1, request.a());
        anecdote.a(parcel, 2, request.b(), false);
        anecdote.a(parcel, 3, request.c(), flags, false);
        anecdote.a(parcel, 4, request.d(), flags, false);
        anecdote.a(parcel, 5, request.e());
        anecdote.a(parcel, 6, request.f(), false);
        anecdote.a(parcel, 7, request.g(), false);
        anecdote.a(parcel, 1000, request.a);
        anecdote.a(parcel, header);
    }

    /**
     * Reads headers until the position reaches end, and each id picks which local is set. Any
     * field that never appears keeps its start value (0, false or null), and that value goes to
     * the constructor as is.
     */
    public CredentialRequest a(Parcel parcel) {
        int end = adventure.a(parcel);
        int versionCode = 0;
        boolean passwordLoginSupported = false;
        String accountTypes[] = null;
        CredentialPickerConfig credentialPickerConfig = null;
        CredentialPickerConfig hintPickerConfig = null;
        boolean idTokenRequested = false;
        String serverClientId = null;
        String idTokenNonce = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & fieldHeader) {
                // Ids with no case here land in this branch rather than ending the loop, so their
                // values never reach the request.
                default:
                    adventure.b(parcel, fieldHeader);
                    break;

                // Id 1000 carries the version code, written from the request's field a rather than
                // a getter.
                case 1000:
                    versionCode = adventure.d(parcel, fieldHeader);
                    break;

                case 1:
                    passwordLoginSupported = adventure.c(parcel, fieldHeader);
                    break;

                case 2:
                    accountTypes = adventure.y(parcel, fieldHeader);
                    break;

                case 3:
                    credentialPickerConfig = adventure.a(parcel, fieldHeader, CredentialPickerConfig.CREATOR);
                    break;

                case 4:
                    hintPickerConfig = adventure.a(parcel, fieldHeader, CredentialPickerConfig.CREATOR);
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
        // The loop ends only once the position is at or past end, so this branch runs only when
        // the last field read went past end. For example, with end=200 and a read leaving the
        // position at 204, it throws with the message "Overread allowed size end=200".
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2(
                    (new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(),
                    parcel);
        } else {
            return new CredentialRequest(versionCode, passwordLoginSupported, accountTypes, credentialPickerConfig,
                    hintPickerConfig, idTokenRequested, serverClientId, idTokenNonce);
        }
    }

    public CredentialRequest[] a(int size) {
        return new CredentialRequest[size];
    }

    /**
     * The platform calls this entry point; it returns Object because the interface is implemented
     * raw.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
