/*
 * Serializes a PasswordSpecification and parses it back by field id. Fields 1 to 5 carry the
 * allowed characters, the required character sets, the required counts, and the minimum and
 * maximum lengths, and field 1000 carries the version code. The reader decodes the count list
 * itself, with a loop, and then jumps past the whole field.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.adventure;
import com.google.android.gms.common.internal.safeparcel.anecdote;

import java.util.ArrayList;

public class fantasy
        implements Parcelable.Creator {

    /**
     * Reads the fields d to h and c directly rather than through getters, so renaming these fields
     * breaks this writer.
     */
    static void a(PasswordSpecification specification, Parcel parcel, int flags) {
        int header = anecdote.a(parcel);
        anecdote.a(parcel, 1, specification.d, false);
        anecdote.b(parcel, 2, specification.e, false);
        anecdote.a(parcel, 3, specification.f, false);
        anecdote.a(parcel, 4, specification.g);
        anecdote.a(parcel, 5, specification.h);
        anecdote.a(parcel, 1000, specification.c);
        anecdote.a(parcel, header);
    }

    /**
     * The version code, the min length and the max length all default to 0, and both lists default
     * to null when their fields are missing.
     */
    public PasswordSpecification a(Parcel parcel) {
        int end = adventure.a(parcel);
        int versionCode = 0;
        String allowedChars = null;
        ArrayList<String> requiredCharSets = null;
        ArrayList<Integer> requiredCharCounts = null;
        int minLength = 0;
        int maxLength = 0;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & fieldHeader) {
                // Java matches switch cases by value, so it is harmless that case 2 sits before
                // default.
                case 2:
                    requiredCharSets = adventure.z(parcel, fieldHeader);
                    break;

                default:
                    adventure.b(parcel, fieldHeader);
                    break;

                case 1000:
                    versionCode = adventure.d(parcel, fieldHeader);
                    break;

                case 1:
                    allowedChars = adventure.n(parcel, fieldHeader);
                    break;

                case 3:
                     {
                        // Integer list: field size, element count, then the values
                        int fieldSize = adventure.a(parcel, fieldHeader);
                        // The start is recorded after the size has been taken, so start +
                        // fieldSize is the first byte after this field's data.
                        int start = parcel.dataPosition();
                        // A zero-size field yields a null list, not an empty one, and the position
                        // is not moved.
                        if (fieldSize == 0) {
                            requiredCharCounts = null;
                        } else {
                            requiredCharCounts = new ArrayList<>();
                            int count = parcel.readInt();
                            for (int index = 0; index < count; index++) {
                                requiredCharCounts.add(Integer.valueOf(parcel.readInt()));
                            }

                            // Jumps to the field's end however many bytes the loop consumed. For
                            // example, with fieldSize 12 and count 2, the loop reads 4 + 8 = 12
                            // bytes, and the position becomes start + 12.
                            parcel.setDataPosition(start + fieldSize);
                        }
                        break;
                    }

                case 4:
                    minLength = adventure.d(parcel, fieldHeader);
                    break;

                case 5:
                    maxLength = adventure.d(parcel, fieldHeader);
                    break;
            }
        }
        // Since the loop stops at or past end, a mismatch here only comes from reading beyond end,
        // including a jump past end from case 3.
        if (parcel.dataPosition() != end) {
            throw new adventure.adventure_2(
                    (new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(),
                    parcel);
        } else {
            return new PasswordSpecification(versionCode, allowedChars, requiredCharSets, requiredCharCounts,
                    minLength, maxLength);
        }
    }

    public PasswordSpecification[] a(int size) {
        return new PasswordSpecification[size];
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
