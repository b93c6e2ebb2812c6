package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

/**
 * Stand-in for Google Play services' entry to the credentials API (play-services-auth).
 */
public final class Credentials {

    private Credentials() {
    }

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }
}
