package wp.wattpad.profile;

/**
 * Tells, on the main thread, that the profile item was stored.
 */
class CacheSuccessRunnable implements Runnable {
    final CacheCallback owner;

    CacheSuccessRunnable(CacheCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess();
    }
}
