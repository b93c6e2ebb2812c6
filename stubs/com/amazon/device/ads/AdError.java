package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services error (served by no registry).
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
