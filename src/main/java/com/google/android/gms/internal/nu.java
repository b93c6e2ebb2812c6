/*
 * Key for an API, created only through the static a(api), which sets the flag a to true. Because
 * equals returns false whenever either flag is true, distinct keys are never equal and each key
 * matches only itself. hashCode returns the identity hash taken at construction, which stays
 * consistent with that.
 */
package com.google.android.gms.internal;

public final class nu<O extends com.google.android.gms.common.api.adventure.adventure_2> {
    private final boolean a;
    private final com.google.android.gms.common.api.adventure<O> c;
    private final int b;
    private final O d;

    private nu(com.google.android.gms.common.api.adventure<O> api) {
        this.a = true;
        this.c = api;
        this.d = null;
        this.b = System.identityHashCode(this);
    }

    public static <O extends com.google.android.gms.common.api.adventure.adventure_2> nu<O> a(com.google.android.gms.common.api.adventure<O> api) {
        return new nu<>(api);
    }

    public String a() {
        return this.c.d();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof nu)) {
            return false;
        }
        nu apiKey = (nu) obj;
        // For example, two keys made from the same api are still unequal, because both flags are
        // true.
        if (this.a || apiKey.a || !com.google.android.gms.common.internal.article.a(this.c, apiKey.c) || !com.google.android.gms.common.internal.article.a(this.d, apiKey.d)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.b;
    }
}
