/*
 * Base for credentials calls tied to the API object com.google.android.gms.auth.api.adventure.e.
 * When the framework runs the call with its connected client, it casts that client to nh and
 * passes the client's Context and bound nl service to the subclass's abstract a(Context, nl).
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

abstract class ng<R extends com.google.android.gms.common.api.comedy> extends autobiography.adventure {
    @Override
    public void a(Object obj) {
        super.a((R) (com.google.android.gms.common.api.comedy) obj);
    }

    ng(GoogleApiClient googleApiClient) {
        super(com.google.android.gms.auth.api.adventure.e, googleApiClient);
    }

    @Override
    protected void a(com.google.android.gms.common.api.adventure.article client) {
        nh credentialsClient = (nh) client;
        a(credentialsClient.o(), (nl) credentialsClient.t());
    }

    protected abstract void a(Context context, nl iCredentialsService);
}
