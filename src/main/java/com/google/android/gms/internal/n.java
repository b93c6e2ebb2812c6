package com.google.android.gms.internal;

/**
 * Interface with no members; it imposes nothing on implementers.
 */
public interface n {
}
