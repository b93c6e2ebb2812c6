package wp.wattpad.util.social;

/**
 * Tells the listener that the Google client could not connect, so no profile is available.
 */
class SilentSignInFailureTask implements Runnable {
    final SilentSignInConnectionListener owner;

    SilentSignInFailureTask(SilentSignInConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onUserDataRetrievalFailed();
    }
}
