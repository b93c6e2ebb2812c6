package com.google.android.gms.internal;

/**
 * Marker interface with no members, so implementers owe nothing.
 */
public interface ms {
}
