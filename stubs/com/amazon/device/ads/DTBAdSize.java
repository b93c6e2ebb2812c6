package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services slot size (served by no registry).
 */
public class DTBAdSize {

    public DTBAdSize(int width, int height, String slotUUID) {
    }
}
