package com.google.android.gms.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/**
 * Overrides the status and status-with-credential callbacks; the string callback still throws from
 * mx.
 */
class nc extends mx {
    final nb a;

    nc(nb requestCredentialsOperation) {
        this.a = requestCredentialsOperation;
    }

    @Override
    public void a(Status status) {
        this.a.a(mz.a(status));
    }

    @Override
    public void a(Status status, Credential credential) {
        this.a.a(new mz(status, credential));
    }
}
