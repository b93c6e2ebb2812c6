/*
 * Holds three final values set once by the constructor: call in a, id in b and api in c.
 */
package com.google.android.gms.internal;

public class f_2 {
    public final com.google.android.gms.common.api.history<?> c;
    public final ns a;
    public final int b;

    public f_2(ns call, int id, com.google.android.gms.common.api.history<?> api) {
        this.a = call;
        this.b = id;
        this.c = api;
    }
}
