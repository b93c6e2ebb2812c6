/*
 * Credentials call that, when run, sends the service a new na.adventure callback wrapping this
 * call; a failure Status becomes the result unchanged, because b delegates to a.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

class nf extends ng {
    nf(na credentialsApiImpl, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    protected Status a(Status status) {
        return status;
    }

    @Override
    protected void a(Context context, nl iCredentialsService) {
        iCredentialsService.a(new na.adventure(this));
    }

    @Override
    protected com.google.android.gms.common.api.comedy b(Status status) {
        return a(status);
    }
}
