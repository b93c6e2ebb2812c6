/*
 * Abstract subclass of mm.adventure that keeps the callback passed to its constructor in a
 * protected field. It gives empty bodies for four a(...) overloads, so a subclass overrides only
 * the result it handles and the rest are ignored.
 */
package com.google.android.gms.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

public abstract class mn<T> extends mm.adventure {
    protected autobiography.anecdote<T> a;

    public mn(autobiography.anecdote<T> callback) {
        this.a = callback;
    }

    @Override
    public void a(Status status) {
    }

    @Override
    public void a(Status status, ParcelFileDescriptor parcelFileDescriptor) {
    }

    @Override
    public void a(Status status, boolean flag) {
    }

    @Override
    public void a(zztx.zzb response) {
    }
}
