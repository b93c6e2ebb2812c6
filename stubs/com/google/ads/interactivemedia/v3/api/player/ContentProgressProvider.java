package com.google.ads.interactivemedia.v3.api.player;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
