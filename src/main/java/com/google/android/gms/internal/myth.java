package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;

class myth implements com.google.android.gms.common.api.autobiography.adventure {
    final memoir b;
    final description a;

    myth(memoir owner, description entry) {
        this.b = owner;
        this.a = entry;
    }

    @Override
    public void a(Status status) {
        // On any status, removes this entry from the owner's collection a.
        this.b.a.remove(this.a);
    }
}
