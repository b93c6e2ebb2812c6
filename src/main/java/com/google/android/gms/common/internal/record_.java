/*
 * A myth whose a() launches the stored intent through b.startActivityForResult with request code
 * c, and does nothing when the intent is null.
 */
package com.google.android.gms.common.internal;

import android.content.Intent;

import com.google.android.gms.internal.news;

final class record_ extends myth {
    final Intent a;
    final news b;
    final int c;

    record_(Intent intent, news activity, int requestCode) {
        this.a = intent;
        this.b = activity;
        this.c = requestCode;
    }

    @Override
    public void a() {
        if (a != null) {
            b.startActivityForResult(a, c);
        }
    }
}
