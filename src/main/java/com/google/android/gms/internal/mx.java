package com.google.android.gms.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/**
 * Every callback throws; subclasses override only the calls they expect, so any other call fails
 * loudly.
 */
public class mx extends nk.adventure {
    @Override
    public void a(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(Status status, Credential credential) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(Status status, String str) {
        throw new UnsupportedOperationException();
    }
}
