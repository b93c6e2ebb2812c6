package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

class narration implements com.google.android.gms.common.api.description {
    final cliffhanger d;
    final o a;
    final boolean b;
    final GoogleApiClient c;

    narration(cliffhanger clientImpl, o baseRequest, boolean shouldDisconnect, GoogleApiClient googleApiClient) {
        this.d = clientImpl;
        this.a = baseRequest;
        this.b = shouldDisconnect;
        this.c = googleApiClient;
    }

    /**
     * Order matters: c() runs first, then the reconnect, then the request gets the status, and any
     * disconnect comes last.
     */
    public void a(Status status) {
        com.google.android.gms.auth.api.signin.internal.myth.a(this.d.o).c();
        // Reconnects only when status.e() holds and the client is still connected.
        if (status.e() && this.d.isConnected()) {
            this.d.reconnect();
        }
        this.a.a(status);
        if (this.b) {
            this.c.disconnect();
        }
    }

    @Override
    public void a(com.google.android.gms.common.api.comedy result) {
        // Any result is cast to Status; a result of another type throws ClassCastException.
        a((Status) result);
    }
}
