package com.google.android.gms.internal;

/**
 * Implements ms, which declares no members, so this adds no behaviour.
 */
public class mt implements ms {
}
