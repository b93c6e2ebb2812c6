package com.google.android.gms.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/**
 * Holds a status and an optional credential as given; neither is checked.
 */
public final class mz implements com.google.android.gms.auth.api.credentials.article {
    private final Status a;
    private final Credential b;

    public mz(Status status, Credential credential) {
        this.a = status;
        this.b = credential;
    }

    /**
     * Status-only result with no credential, so a() on it returns null.
     */
    public static mz a(Status status) {
        return new mz(status, null);
    }

    @Override
    public Credential a() {
        return this.b;
    }

    @Override
    public Status b() {
        return this.a;
    }
}
