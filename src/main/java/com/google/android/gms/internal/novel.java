/*
 * GoogleApiClient whose overridden methods all throw the same UnsupportedOperationException, built
 * from the message given to the constructor. Any use of an instance therefore fails with that one
 * message, and the instance holds no other state.
 */
package com.google.android.gms.internal;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

public class novel extends GoogleApiClient {
    /**
     * Created once and rethrown by every method, so every failure carries the stack trace recorded
     * when this client was constructed, not the trace of the failing call.
     */
    private final UnsupportedOperationException a;

    public novel(String message) {
        this.a = new UnsupportedOperationException(message);
    }

    @Override
    public com.google.android.gms.common.api.autobiography<Status> clearDefaultAccountAndReconnect() {
        // Even the request for a pending result throws, so no autobiography is ever returned.
        throw this.a;
    }

    @Override
    public void connect() {
        throw this.a;
    }

    @Override
    public void disconnect() {
        throw this.a;
    }

    @Override
    public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        throw this.a;
    }

    @Override
    public ConnectionResult blockingConnect(long timeout, TimeUnit timeUnit) {
        throw this.a;
    }

    @Override
    public ConnectionResult blockingConnect() {
        throw this.a;
    }

    @Override
    public boolean isConnected() {
        // The status queries throw instead of returning false, so a caller cannot probe this
        // client before using it.
        throw this.a;
    }

    @Override
    public boolean isConnecting() {
        throw this.a;
    }

    @Override
    public void reconnect() {
        throw this.a;
    }

    @Override
    public void stopAutoManage(FragmentActivity fragmentActivity) {
        // Teardown calls throw too, including stopAutoManage and the unregister methods, so
        // cleanup code must not assume they succeed.
        throw this.a;
    }

    @Override
    public boolean hasConnectedApi(com.google.android.gms.common.api.adventure<?> api) {
        throw this.a;
    }

    @Override
    public ConnectionResult getConnectionResult(com.google.android.gms.common.api.adventure<?> api) {
        throw this.a;
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        throw this.a;
    }

    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks) {
        throw this.a;
    }

    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        throw this.a;
    }

    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        throw this.a;
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener onConnectionFailedListener) {
        throw this.a;
    }

    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        throw this.a;
    }
}
