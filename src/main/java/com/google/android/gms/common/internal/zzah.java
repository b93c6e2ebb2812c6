/*
 * Parcelable record of a version code, two ints and a deprecated Scope array, read through a(),
 * b() and c(); description serves as both the CREATOR and the writer.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.zza;

public class zzah extends zza {
    public static final Parcelable.Creator<zzah> CREATOR = new description();
    /**
     * Version code, which the public constructor sets to 1.
     */
    final int a;
    @Deprecated
    private final Scope[] d;
    private final int b;
    private final int c;

    zzah(int versionCode, int first, int second, Scope[] scopes) {
        this.a = versionCode;
        this.b = first;
        this.c = second;
        this.d = scopes;
    }

    public zzah(int first, int second, Scope[] scopes) {
        this(1, first, second, null);
    }

    public int a() {
        return b;
    }

    public int b() {
        return c;
    }

    @Deprecated
    public Scope[] c() {
        return d;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        description.a(this, parcel, flags);
    }
}
