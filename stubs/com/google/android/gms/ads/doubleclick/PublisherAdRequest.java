package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Ad Manager ad request (play-services-ads, which no registry here
 * serves). It carries nothing: no ad network stands behind it.
 */
public final class PublisherAdRequest {
}
