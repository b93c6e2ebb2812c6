/*
 * Connection callbacks plus a failure method that fable calls with the result, its api and its
 * flag.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.adventure;

public interface fantasy extends GoogleApiClient.ConnectionCallbacks {
    public void a(ConnectionResult result, adventure<?> api, boolean flag);
}
