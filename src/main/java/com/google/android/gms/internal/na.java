package com.google.android.gms.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class na implements com.google.android.gms.auth.api.credentials.autobiography {

    /**
     * Handles only the status-only callback and forwards the status to the holder; the other
     * callbacks still throw from mx.
     */
    static class adventure extends mx {
        private autobiography.anecdote<Status> a;

        adventure(autobiography.anecdote<Status> resultHolder) {
            this.a = resultHolder;
        }

        @Override
        public void a(Status status) {
            this.a.a(status);
        }
    }

    @Override
    public PendingIntent a(GoogleApiClient googleApiClient, HintRequest hintRequest) {
        // The credentials API must be on the client before any options or context are read.
        com.google.android.gms.common.internal.biography.b(googleApiClient.zza(com.google.android.gms.auth.api.adventure.e), "Auth.CREDENTIALS_API must be added to GoogleApiClient to use this API");
        com.google.android.gms.auth.api.adventure.adventure_2 options = googleApiClient.zza(com.google.android.gms.auth.api.adventure.a).e();
        Context context = googleApiClient.getContext();
        com.google.android.gms.common.internal.biography.a(context, "context must not be null");
        com.google.android.gms.common.internal.biography.a(hintRequest, "request must not be null");
        // Falls back to PasswordSpecification.a when no options exist or they carry no
        // specification.
        PasswordSpecification specification = (options == null || options.a() == null) ? PasswordSpecification.a : options.a();
        // Extras mark this as a hint request, version 2, for the picker activity.
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER").putExtra("com.google.android.gms.credentials.hintRequestVersion", 2).putExtra("com.google.android.gms.credentials.RequestType", "Hints");
        // Both the specification and the request travel as serialized extras under fixed keys.
        com.google.android.gms.common.internal.safeparcel.article.a(specification, intent, "com.google.android.gms.credentials.PasswordSpecification");
        com.google.android.gms.common.internal.safeparcel.article.a(hintRequest, intent, "com.google.android.gms.credentials.HintRequest");
        // Request code 2000 and the flag value are fixed, so repeated calls build the same kind of
        // PendingIntent.
        return PendingIntent.getActivity(context, 2000, intent, 268435456);
    }

    @Override
    public com.google.android.gms.common.api.autobiography<Status> a(GoogleApiClient googleApiClient) {
        // The save, delete and status-only calls all go through zzb; only the credential request
        // uses zza.
        return googleApiClient.zzb(new nf(this, googleApiClient));
    }

    @Override
    public com.google.android.gms.common.api.autobiography<Status> a(GoogleApiClient googleApiClient, Credential credential) {
        return googleApiClient.zzb(new nd(this, googleApiClient, credential));
    }

    @Override
    public com.google.android.gms.common.api.autobiography<com.google.android.gms.auth.api.credentials.article> a(GoogleApiClient googleApiClient, CredentialRequest credentialRequest) {
        // Unlike the other calls, this one is enqueued with zza and yields a credential result,
        // not a bare Status.
        return googleApiClient.zza(new nb(this, googleApiClient, credentialRequest));
    }

    @Override
    public com.google.android.gms.common.api.autobiography<Status> b(GoogleApiClient googleApiClient, Credential credential) {
        return googleApiClient.zzb(new ne(this, googleApiClient, credential));
    }
}
