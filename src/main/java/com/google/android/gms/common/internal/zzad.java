/*
 * Parcelable record holding a version code, an Account, an int flags value and a
 * GoogleSignInAccount, read through a(), b() and c(). The public constructor fixes the version
 * code at 2. Writing goes through book's static a, and a book instance is also the CREATOR.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.zza;

public class zzad extends zza {
    public static final Parcelable.Creator<zzad> CREATOR = new book();
    final int a;
    private final int c;
    private final Account b;
    private final GoogleSignInAccount d;

    zzad(int versionCode, Account account, int flags, GoogleSignInAccount signInAccount) {
        this.a = versionCode;
        this.b = account;
        this.c = flags;
        this.d = signInAccount;
    }

    public zzad(Account account, int flags, GoogleSignInAccount signInAccount) {
        this(2, account, flags, signInAccount);
    }

    public Account a() {
        return b;
    }

    public int b() {
        return c;
    }

    public GoogleSignInAccount c() {
        return d;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        book.a(this, parcel, flags);
    }
}
