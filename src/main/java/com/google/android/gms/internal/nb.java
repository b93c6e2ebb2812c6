package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

class nb extends ng {
    final CredentialRequest a;

    nb(na credentialsApiImpl, GoogleApiClient googleApiClient, CredentialRequest credentialRequest) {
        super(googleApiClient);
        this.a = credentialRequest;
    }

    /**
     * The failure result has no credential, so a() on it returns null.
     */
    protected com.google.android.gms.auth.api.credentials.article a(Status status) {
        return mz.a(status);
    }

    @Override
    protected void a(Context context, nl iCredentialsService) {
        // nc reports back either the status alone or the status with a credential.
        iCredentialsService.a(new nc(this), this.a);
    }

    @Override
    protected com.google.android.gms.common.api.comedy b(Status status) {
        // Generic hook routed to the typed failure result.
        return a(status);
    }
}
