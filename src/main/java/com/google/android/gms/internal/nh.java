/*
 * Service-bound client for the credentials service. The superclass binds using the start action
 * and the interface descriptor returned below. The returned IBinder is wrapped as an nl proxy, and
 * the options object's Bundle is supplied through r().
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class nh extends com.google.android.gms.common.internal.tale {
    private final com.google.android.gms.auth.api.adventure.adventure_2 e;

    public nh(Context context, Looper looper, com.google.android.gms.common.internal.legend clientSettings, com.google.android.gms.auth.api.adventure.adventure_2 options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 68, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.e = options;
    }

    protected nl a(IBinder iBinder) {
        return nl.adventure.a(iBinder);
    }

    @Override
    protected IInterface b(IBinder iBinder) {
        return a(iBinder);
    }

    @Override
    protected String b() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected String a() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    /**
     * The options may be null when the constructor was given none.
     */
    com.google.android.gms.auth.api.adventure.adventure_2 e() {
        return this.e;
    }

    @Override
    protected Bundle r() {
        // With null options a fresh empty Bundle is returned, and the options object is not
        // consulted.
        return this.e == null ? new Bundle() : this.e.b();
    }
}
