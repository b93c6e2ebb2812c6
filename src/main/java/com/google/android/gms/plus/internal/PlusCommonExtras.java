/*
 * Holds a version code and two strings, and is compared, hashed and printed by those three values.
 * Its Parcel form is written and read by the anecdote creator under field ids 1, 2 and 1000.
 */
package com.google.android.gms.plus.internal;

@com.google.android.gms.common.annotation.KeepName
public class PlusCommonExtras extends com.google.android.gms.common.internal.safeparcel.zza
{
    /**
     * Parcel readers use this creator to rebuild instances, including nested ones inside other
     * parcelables.
     */
    public static final android.os.Parcelable.Creator<PlusCommonExtras> CREATOR = new anecdote();

    private final int a;
    private String b;
    private String c;

    /**
     * Create a PlusCommonExtras object with default attributes.
     */
    public PlusCommonExtras()
    {
        // The default version is 1 and both strings start empty rather than null.
        a = 1;
        b = "";
        c = "";
    }

    /**
     * Used by anecdote after reading a Parcel; a string whose field was absent from the Parcel
     * arrives as null.
     */
    PlusCommonExtras(int versionCode, String gpsSource, String callingPackage)
    {
        this.a = versionCode;
        this.b = gpsSource;
        this.c = callingPackage;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three values that equals compares, so equal objects get equal hashes.
        return java.util.Arrays.hashCode(new Object[]{Integer.valueOf(a), b, c});
    }

    public int a()
    {
        return a;
    }

    public String b()
    {
        return b;
    }

    public String c()
    {
        return c;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PlusCommonExtras))
        {
            return false;
        }

        PlusCommonExtras other = (PlusCommonExtras) o;
        return a == other.a &&
               com.google.android.gms.common.internal.article.a(b, other.b) &&
               com.google.android.gms.common.internal.article.a(c, other.c);
    }

    @Override
    public String toString()
    {
        // The labels here are only for display; the Parcel form uses numeric ids instead.
        return com.google.android.gms.common.internal.article.a(this).
                a("versionCode", a).
                a("Gpsrc", b).
                a("ClientCallingPackage", c).
                toString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
        anecdote.a(this, dest, flags);
    }
}
