package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' instance ID (play-services-iid), which no registry serves.
 * No push service is reached: the token is made here, kept in the app's private preferences, and
 * stays the same until {@link #deleteInstanceID()}.
 */
public class InstanceID {
    private static final String PREFS = "stand_in_instance_id";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * Gives this install's token for the sender and scope; the same token on every call, on any
     * thread (one lock for all instances, so that two first calls make one token).
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }

    /**
     * Drops the token; the next {@link #getToken} makes a new one.
     */
    public void deleteInstanceID() throws IOException {
        prefs.edit().remove(KEY_TOKEN).apply();
    }
}
