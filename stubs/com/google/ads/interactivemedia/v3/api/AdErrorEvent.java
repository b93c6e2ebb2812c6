package com.google.ads.interactivemedia.v3.api;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public class AdErrorEvent {
    private final AdError error;

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
