package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class mu extends com.google.android.gms.common.internal.tale {
    public mu(Context context, Looper looper, com.google.android.gms.common.internal.legend legend, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Passes the fixed value 74 and the callbacks through to the base class unchanged.
        super(context, looper, 74, legend, connectionCallbacks, onConnectionFailedListener);
    }

    protected mw a(IBinder iBinder) {
        return mw.adventure.a(iBinder);
    }

    @Override
    protected String a() {
        // Action name used to start the service, paired with the descriptor below.
        return "com.google.android.gms.auth.api.accountactivationstate.START";
    }

    @Override
    protected IInterface b(IBinder iBinder) {
        // The untyped base hook delegates to the typed one, so the binder becomes an mw.
        return a(iBinder);
    }

    @Override
    protected String b() {
        return "com.google.android.gms.auth.api.accountactivationstate.internal.IAccountActivationStateService";
    }
}
