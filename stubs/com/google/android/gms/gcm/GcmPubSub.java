package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' topic subscriptions (play-services-gcm GcmPubSub), which no
 * registry serves here. No push service is reached: the topics each token is subscribed to are
 * kept in the app's private preferences.
 */
public class GcmPubSub {
    private static final String PREFS = "stand_in_pub_sub";

    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || topic == null || !topic.startsWith("/topics/")) {
            throw new IOException("INVALID_PARAMETERS");
        }
        Set<String> topics = getTopics(registrationToken);
        topics.add(topic);
        prefs.edit().putStringSet(registrationToken, topics).apply();
    }

    public synchronized void unsubscribe(String registrationToken, String topic) throws IOException {
        if (registrationToken == null || topic == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        Set<String> topics = getTopics(registrationToken);
        topics.remove(topic);
        prefs.edit().putStringSet(registrationToken, topics).apply();
    }

    /** The topics the token is subscribed to (for tests and the stand-in only). */
    public synchronized Set<String> getTopics(String registrationToken) {
        return new HashSet<>(prefs.getStringSet(registrationToken, new HashSet<>()));
    }
}
