package com.google.ads.interactivemedia.v3.api;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls.
 */
public class AdError extends Exception {
    static final int LOAD_ERROR_CODE = 1005;

    private final int errorCodeNumber;

    public AdError(int errorCodeNumber, String message) {
        super(message);
        this.errorCodeNumber = errorCodeNumber;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }
}
