/*
 * Tracks two kinds of pending objects in weak-keyed, synchronized maps, each key paired with a
 * Boolean flag. Registering through a(description, boolean) stores the flag and attaches a myth
 * built from this tracker and the observer. b() notifies only entries flagged true, with
 * recital.a, while c() notifies every entry, with t.a. a() reports whether either map still holds
 * anything.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class memoir {
    /**
     * Weak keys let an entry drop out once its key is no longer strongly reachable; the Boolean is
     * the flag tested in the notify loop.
     */
    final Map<description<?>, Boolean> a = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<com.google.android.gms.c.article<?>, Boolean> b = Collections.synchronizedMap(new WeakHashMap<>());

    // Works on copies of both maps; when the flag is false only entries marked true are notified.
    private void a(boolean forceFailureUnlessReady, Status status) {
        HashMap<description<?>, Boolean> observersCopy;
        // Copying under the map's own lock gives a stable snapshot, so the calls below run without
        // that lock and don't iterate the live map.
        synchronized (this.a) {
            observersCopy = new HashMap<>(this.a);
        }
        HashMap<com.google.android.gms.c.article<?>, Boolean> callbacksCopy;
        synchronized (this.b) {
            callbacksCopy = new HashMap<>(this.b);
        }
        for (Map.Entry<description<?>, Boolean> entry : observersCopy.entrySet()) {
            // With forceFailureUnlessReady false, an entry flagged false is skipped; with true,
            // every entry is notified.
            if (!forceFailureUnlessReady && !entry.getValue()) {
                continue;
            }
            ((description) entry.getKey()).d(status);
        }
        for (Map.Entry<com.google.android.gms.c.article<?>, Boolean> entry : callbacksCopy.entrySet()) {
            if (!forceFailureUnlessReady && !entry.getValue()) {
                continue;
            }
            ((com.google.android.gms.c.article) entry.getKey()).b(new com.google.android.gms.common.api.feature(status));
        }
    }

    /**
     * The map entry is stored before myth is attached, so the observer is already tracked when
     * attached.
     */
    void a(description<? extends com.google.android.gms.common.api.comedy> observer, boolean isTiedToLifecycle) {
        this.a.put(observer, isTiedToLifecycle);
        observer.a(new myth(this, observer));
    }

    /**
     * True if either map still holds at least one entry.
     */
    boolean a() {
        if (!this.a.isEmpty()) return true;
        if (!this.b.isEmpty()) return true;
        return false;
    }

    /**
     * b() and c() differ in flag filtering and in the Status passed.
     */
    public void b() {
        this.a(false, recital.a);
    }

    public void c() {
        this.a(true, t.a);
    }
}
