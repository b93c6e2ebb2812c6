package com.google.ads.interactivemedia.v3.api;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void pause();

    void resume();

    void skip();

    void destroy();
}
