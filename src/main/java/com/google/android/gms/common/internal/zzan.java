/*
 * Deprecated parcelable that carries only its version code a. It is written by feature's static a,
 * and a feature instance serves as the CREATOR.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;

@Deprecated
public class zzan extends zza {
    public static final Parcelable.Creator<zzan> CREATOR = new feature();
    final int a;

    zzan(int versionCode) {
        this.a = versionCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        feature.a(this, parcel, flags);
    }
}
