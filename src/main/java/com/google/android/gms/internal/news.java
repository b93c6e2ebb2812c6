package com.google.android.gms.internal;

import android.app.Activity;
import android.content.Intent;

public interface news {
    Activity a();

    <T extends fairy> T a(String str, Class<T> cls);

    void a(String str, fairy item);

    void startActivityForResult(Intent intent, int i);
}
