package com.google.ads.interactivemedia.v3.api;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public class AdsRenderingSettings {
    private int bitrateKbps = -1;

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }
}
