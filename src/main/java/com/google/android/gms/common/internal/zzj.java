/*
 * Parcelable request record built either from parceled fields or from a service id followed by
 * chained setters. The package-private constructor, which report uses when reading, assigns the
 * binder and account by version code. The public one sets version 3 and takes c from fable.b;
 * callers then fill in the other fields through the a(...) setters, each of which returns this.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.zzc;

import java.util.Collection;

public class zzj extends zza {
    public static final Parcelable.Creator<zzj> CREATOR = new report();
    final int a;
    int c;
    final int b;
    Account h;
    String d;
    Bundle g;
    Scope[] f;
    zzc[] i;
    IBinder e;

    zzj(int versionCode, int clientVersion, int apiVersion, String packageName, IBinder serviceBinder,
        Scope[] scopes, Bundle extras, Account account, zzc[] features) {
        this.a = versionCode;
        this.b = clientVersion;
        this.c = apiVersion;
        if ("com.google.android.gms".equals(packageName)) {
            this.d = "com.google.android.gms";
        } else {
            this.d = packageName;
        }

        // older versions carried an account accessor binder instead of the account
        if (versionCode < 2) {
            // On this path the account argument is ignored and e stays null; a null binder gives a
            // null account.
            this.h = serviceBinder != null ? anecdote.a(epic.adventure.a(serviceBinder)) : null;
        } else {
            // From version 2 on, binder and account are both kept as passed, so a zzj built by the
            // public constructor at version 3 keeps both through a parcel round trip.
            this.e = serviceBinder;
            this.h = account;
        }

        this.f = scopes;
        this.g = extras;
        this.i = features;
    }

    public zzj(int serviceId) {
        this.a = 3;
        this.c = com.google.android.gms.common.fable.b;
        this.b = serviceId;
    }

    public zzj a(Account account) {
        this.h = account;
        return this;
    }

    public zzj a(Bundle extras) {
        this.g = extras;
        return this;
    }

    public zzj a(epic accessor) {
        // A null accessor leaves any binder already in e unchanged.
        if (accessor != null) {
            this.e = accessor.asBinder();
        }
        return this;
    }

    public zzj a(String packageName) {
        this.d = packageName;
        return this;
    }

    public zzj a(Collection<Scope> scopes) {
        // Copies the collection into a new array of its size, so later changes to the collection
        // are not seen; a null collection throws NullPointerException.
        this.f = scopes.toArray(new Scope[scopes.size()]);
        return this;
    }

    public zzj a(zzc[] features) {
        this.i = features;
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        report.a(this, out, flags);
    }
}
