/*
 * Adapts GoogleApiClient.ConnectionCallbacks to information.anecdote: the int overload of a
 * forwards to onConnectionSuspended and the Bundle overload forwards to onConnected, passing each
 * argument through unchanged.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

final class tragedy implements information.anecdote {
    final GoogleApiClient.ConnectionCallbacks a;

    tragedy(GoogleApiClient.ConnectionCallbacks callbacks) {
        this.a = callbacks;
    }

    @Override
    public void a(int cause) {
        a.onConnectionSuspended(cause);
    }

    @Override
    public void a(Bundle connectionHint) {
        a.onConnected(connectionHint);
    }
}
