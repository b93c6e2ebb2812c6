/*
 * Empty class implementing proxy.adventure with no members of its own.
 */
package com.google.android.gms.internal;

public class nq implements com.google.android.gms.auth.api.proxy.adventure {
}
