/*
 * Declares an empty interface with no members; it adds only a type.
 */
package com.google.android.gms.internal;

public interface mk {
}
