package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Crashlytics crash-reporting SDK, which no registry serves: it keeps the keys
 * that would be attached to the next crash report, in memory, and sends nothing.
 */
public final class Crashlytics {

    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        KEYS.put(key, String.valueOf(value));
    }

    public static void setBool(String key, boolean value) {
        KEYS.put(key, String.valueOf(value));
    }
}
