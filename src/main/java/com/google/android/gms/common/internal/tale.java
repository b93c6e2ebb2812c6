/*
 * Abstract base client over information<T>, built from a legend settings object. The constructor
 * wraps the optional connection callbacks and failure listener in tragedy and version adapters and
 * takes the account and requested scope set from settings. It lets subclasses filter the scopes
 * through a(Set) before storing them, and p() and v() later return the stored account and filtered
 * scopes.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.zzc;

import java.util.Set;

public abstract class tale<T extends IInterface> extends information<T>
        implements com.google.android.gms.common.api.adventure.book, allegory.adventure {
    private final legend e;
    private final Account g;
    private final Set<Scope> f;

    protected tale(Context context, Looper looper, apologue gmsClientSupervisor, com.google.android.gms.common.anecdote availability,
                   int clientId, legend settings,
                   GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                   GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // A null callbacks object or listener reaches the superclass as null rather than being
        // wrapped in an adapter.
        super(context, looper, gmsClientSupervisor, availability, clientId,
                connectionCallbacks == null ? null : new tragedy(connectionCallbacks),
                onConnectionFailedListener == null ? null : new version(onConnectionFailedListener),
                settings.h());
        this.e = settings;
        g = settings.b();
        Set<Scope> requested = settings.e();
        // a(Set) is called from the constructor, so an override runs before the subclass's own
        // fields are set. If it returns {A, C} for requested {A, B}, C fails the check below.
        Set<Scope> scopes = a(requested);
        // subclasses may only narrow the requested scopes
        for (Scope scope : scopes) {
            if (!requested.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        f = scopes;
    }

    protected tale(Context context, Looper looper, int clientId, legend settings,
                   GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this(context, looper, apologue.a(context), com.google.android.gms.common.anecdote.a(),
                clientId, settings, biography.a(connectionCallbacks), biography.a(onConnectionFailedListener));
    }

    /**
     * The default returns the requested set unchanged, so the constructor's check always passes.
     */
    protected Set<Scope> a(Set<Scope> set) {
        return set;
    }

    @Override
    public final Account p() {
        return g;
    }

    @Override
    public zzc[] q() {
        // Returns a new empty array on each call unless a subclass overrides it.
        return new zzc[0];
    }

    @Override
    protected final Set<Scope> v() {
        return f;
    }

    protected final legend w() {
        return e;
    }
}
