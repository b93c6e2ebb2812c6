package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;

public class narrative extends biography {
    private recital f;
    private com.google.android.gms.common.util.adventure<nu<?>> e;

    @Override
    public void a() {
        super.a();
        // Registers with f only when e holds items; an empty e skips the call.
        if (!this.e.isEmpty()) {
            this.f.a(this);
        }
    }

    @Override
    protected void a(ConnectionResult connectionResult, int i) {
        this.f.b(connectionResult, i);
    }

    @Override
    public void b() {
        super.b();
        // Always deregisters from f, after the superclass step runs.
        this.f.b(this);
    }

    @Override
    protected void c() {
        this.f.d();
    }

    com.google.android.gms.common.util.adventure<nu<?>> e() {
        return this.e;
    }

    protected narrative(recital f) {
        super(null);
        this.f = f;
        this.e = new com.google.android.gms.common.util.adventure<nu<?>>();
    }
}
