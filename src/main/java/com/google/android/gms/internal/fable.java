/*
 * Passes Google API client connection callbacks on to the fantasy listener set with a(fantasy),
 * and on a failed connection adds the api and flag given at construction. Every callback first
 * calls a(), which passes the listener to biography.a with a message requiring it to be attached
 * before the client connects.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.adventure;
import com.google.android.gms.common.internal.biography;

public class fable implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private fantasy c;
    public final adventure<?> a;
    private final boolean b;

    public fable(adventure<?> api, boolean flag) {
        this.a = api;
        this.b = flag;
    }

    private void a() {
        biography.a(this.c, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }

    public void a(final fantasy listener) {
        // Replaces any listener set earlier.
        this.c = listener;
    }

    @Override
    public void onConnected(final Bundle bundle) {
        a();
        this.c.onConnected(bundle);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        a();
        this.c.a(connectionResult, this.a, this.b);
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        a();
        this.c.onConnectionSuspended(cause);
    }
}
