/*
 * Client built on tale that binds to a service by action string and interface descriptor. The
 * constructor passes the constant 19 and its arguments up to the superclass. a(IBinder) wraps a
 * binder as ml through ml.adventure.a, and b(IBinder) returns that wrapper as an IInterface. e()
 * returns the result of t() cast to ml.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.legend;
import com.google.android.gms.common.internal.tale;

public class mo extends tale {
    public mo(Context context, Looper looper, legend legend, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 19, legend, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    protected String a() {
        return "com.google.android.gms.icing.LIGHTWEIGHT_INDEX_SERVICE";
    }

    protected ml a(IBinder iBinder) {
        return ml.adventure.a(iBinder);
    }

    @Override
    protected IInterface b(IBinder iBinder) {
        return this.a(iBinder);
    }

    @Override
    protected String b() {
        return "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch";
    }

    /**
     * The cast succeeds only when t() returns an object that implements ml.
     */
    public ml e() {
        return (ml)this.t();
    }
}
