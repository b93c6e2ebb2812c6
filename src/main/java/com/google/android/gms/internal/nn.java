/*
 * Service-bound client for the auth service, built with the id 16. The options' Bundle is taken
 * once at construction and returned by r() on each call. The client binds with the start action
 * and descriptor below and wraps the returned IBinder as an np proxy.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public final class nn extends com.google.android.gms.common.internal.tale {
    private final Bundle e;

    public nn(Context context, Looper looper, com.google.android.gms.common.internal.legend clientSettings, com.google.android.gms.auth.api.comedy authOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 16, clientSettings, connectionCallbacks, onConnectionFailedListener);
        // Null options give an empty Bundle, and the same Bundle object is then returned by r()
        // every time.
        this.e = authOptions == null ? new Bundle() : authOptions.a();
    }

    protected np a(IBinder iBinder) {
        return np.adventure.a(iBinder);
    }

    @Override
    protected IInterface b(IBinder iBinder) {
        return a(iBinder);
    }

    @Override
    protected String b() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected String a() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public boolean i() {
        com.google.android.gms.common.internal.legend clientSettings = w();
        // True only when clientSettings.a() is a non-empty string and the set returned for
        // com.google.android.gms.auth.api.biography.b is non-empty. For example, an empty or null
        // string returns false without the set lookup.
        return !TextUtils.isEmpty(clientSettings.a()) && !clientSettings.a(com.google.android.gms.auth.api.biography.b).isEmpty();
    }

    @Override
    protected Bundle r() {
        return this.e;
    }
}
