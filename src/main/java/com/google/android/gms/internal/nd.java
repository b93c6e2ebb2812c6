package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

class nd extends ng {
    final Credential a;

    nd(na credentialsApiImpl, GoogleApiClient googleApiClient, Credential credential) {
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
        // Wraps the credential in zzvm; na.adventure forwards only the status callback to this
        // operation.
        iCredentialsService.a(new na.adventure(this), new zzvm(this.a));
    }

    @Override
    protected com.google.android.gms.common.api.comedy b(Status status) {
        return a(status);
    }
}
