/*
 * Handles the result of a request to mute or unmute one user. On success it records the new state
 * in the owning MessageManager. Then, if a listener was given, it reports success; on failure it
 * reports only the error message. Listener calls are wrapped in a Completable subscribed on the
 * owner's observeScheduler, so they run there rather than on the calling thread.
 */
package wp.wattpad.messages;

import io.reactivex.Completable;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class MuteUserCallback implements NetworkRequestCallback {

    final MessageManager owner;
    final String username;
    final boolean mute;
    final MessageManager.MuteListener callback;

    MuteUserCallback(MessageManager owner, String username, boolean mute, MessageManager.MuteListener callback) {
        this.owner = owner;
        this.username = username;
        this.mute = mute;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // This runs before the listener is scheduled, so the owner's muted state is already
        // updated when onMuteSuccess fires.
        owner.updateMutedUser(username, mute);
        if (callback != null) {
            // The lambda captures these locals rather than this callback object.
            final MessageManager.MuteListener cb = callback;
            final String user = username;
            final boolean status = mute;
            Completable.fromAction(() -> invokeMuteCallback(cb, user, status))
                    .subscribeOn(owner.observeScheduler)
                    .subscribe();
        }
    }

    private static void invokeMuteCallback(final MessageManager.MuteListener cb, final String user, final boolean status) {
        cb.onMuteSuccess(user, status);
    }

    @Override
    public void onFailure(Object data) {
        // The owner's muted state is not touched on failure.
        if (callback != null) {
            final MessageManager.MuteListener cb = callback;
            final String user = username;
            final boolean status = mute;
            Completable.fromAction(() -> invokeMuteErrorCallback(data, cb, user, status))
                    .subscribeOn(owner.observeScheduler)
                    .subscribe();
        }
    }

    private static void invokeMuteErrorCallback(final Object data, final MessageManager.MuteListener cb, final String user, final boolean status) {
        // The failure data must be a ConnectionException. Any other type throws ClassCastException
        // inside the Completable, and the bare subscribe() has no error handler.
        cb.onMuteError(user, status, ((ConnectionException) data).getMessage());
    }
}
