package com.google.ads.interactivemedia.v3.api;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public interface AdEvent {
    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOADED,
        STARTED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETED,
        ALL_ADS_COMPLETED
    }
}
