/*
 * Contract of eight methods. Two generic methods accept an autobiography.adventure call and return
 * the same type. The rest are two no-argument void methods, a boolean query, and callbacks taking
 * a Bundle, a ConnectionResult with its API and a flag, or an int.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface nonfiction {
    <A extends com.google.android.gms.common.api.adventure.article, R extends com.google.android.gms.common.api.comedy, T extends autobiography.adventure<R, A>> T a(T t);

    void a();

    void c();

    <A extends com.google.android.gms.common.api.adventure.article, T extends autobiography.adventure<? extends com.google.android.gms.common.api.comedy, A>> T b(T t);

    boolean b();

    void a(Bundle bundle);

    void a(ConnectionResult connectionResult, com.google.android.gms.common.api.adventure<?> api, boolean flag);

    void a(int i);
}
