/*
 * Converts PlusCommonExtras to and from a length-prefixed Parcel block made of id-tagged fields.
 * Reading walks the headers up to the block's end and fills locals by field id. An overread is
 * rejected, and the version code and two strings are then handed to the package-private
 * constructor. Writing emits ids 1, 2 and 1000 and then closes the block.
 */
package com.google.android.gms.plus.internal;

public class anecdote implements android.os.Parcelable.Creator
{
    public PlusCommonExtras a(android.os.Parcel in)
    {
        // The returned value is the Parcel position where this object's block ends; the loop below
        // must stop exactly there.
        int end = com.google.android.gms.common.internal.safeparcel.adventure.a(in);
        // These defaults remain when a field is absent: null strings and version 0.
        String gpsSource = null;
        int versionCode = 0;
        String callingPackage = null;
        while (in.dataPosition() < end)
        {
            int header = in.readInt();
            // The low 16 bits of the header pick the field; for example, a header whose low bits
            // are 0x03E8 (1000) reads the version code.
            switch (0xFFFF & header)
            {
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.adventure.d(in, header);
                    break;

                case 1:
                    gpsSource = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;

                case 2:
                    callingPackage = com.google.android.gms.common.internal.safeparcel.adventure.n(in, header);
                    break;

                default:
                    // Skips a field with an unrecognised id so the loop can carry on to the next
                    // header.
                    com.google.android.gms.common.internal.safeparcel.adventure.b(in, header);
                    break;

            }
        }

        // Reaching a position past end means a field claimed more bytes than the block holds, so
        // parsing fails instead of returning partial data.
        if (in.dataPosition() != end)
        {
            StringBuilder message = (new StringBuilder(37)).append("Overread allowed size end=").append(end);
            throw new com.google.android.gms.common.internal.safeparcel.adventure.adventure_2(message.toString(), in);

        }

        return new PlusCommonExtras(versionCode, gpsSource, callingPackage);
    }

    public PlusCommonExtras[] a(int incomingSize)
    {
        return new PlusCommonExtras[incomingSize];
    }

    static void a(PlusCommonExtras plusCommonExtras, android.os.Parcel dest, int flags)
    {
        int start = com.google.android.gms.common.internal.safeparcel.anecdote.a(dest);
        // Fields are looked up by id on read, not by position, so writing 1000 last still works.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 1, plusCommonExtras.b(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest,2, plusCommonExtras.c(), false);
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, 1000, plusCommonExtras.a());
        // Completes the block started above by recording its size, which is what the reader's end
        // position comes from.
        com.google.android.gms.common.internal.safeparcel.anecdote.a(dest, start);
    }

    @Override
    public Object createFromParcel(android.os.Parcel source)
    {
        return a(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return a(size);
    }
}
