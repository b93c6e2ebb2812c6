/*
 * Call bound to a GoogleApiClient whose failure result is the given Status itself, returned
 * unchanged through a(Status).
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class o extends description {
    public o(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    protected Status a(Status status) {
        return status;
    }

    @Override
    protected com.google.android.gms.common.api.comedy b(Status status) {
        return a(status);
    }
}
