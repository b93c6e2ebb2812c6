/*
 * Adapts GoogleApiClient.OnConnectionFailedListener to information.article, handing each
 * ConnectionResult given to a straight to onConnectionFailed.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class version implements information.article {
    final GoogleApiClient.OnConnectionFailedListener a;

    version(GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.a = onConnectionFailedListener;
    }

    @Override
    public void a(ConnectionResult result) {
        a.onConnectionFailed(result);
    }
}
