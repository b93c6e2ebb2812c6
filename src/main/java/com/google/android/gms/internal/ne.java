package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

class ne extends ng {
    final Credential a;

    ne(na credentialsApiImpl, GoogleApiClient googleApiClient, Credential credential) {
        super(googleApiClient);
        this.a = credential;
    }

    /**
     * The result is the Status itself, passed through unchanged.
     */
    protected Status a(Status status) {
        return status;
    }

    @Override
    protected void a(Context context, nl iCredentialsService) {
        // Wraps the credential in zzvg; na.adventure forwards only the status callback to this
        // operation.
        iCredentialsService.a(new na.adventure(this), new zzvg(this.a));
    }

    @Override
    protected com.google.android.gms.common.api.comedy b(Status status) {
        return a(status);
    }
}
