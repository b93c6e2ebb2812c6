package wp.wattpad.profile;

/**
 * Tells, on the main thread, why the profile item was not stored.
 */
class CacheErrorRunnable implements Runnable {
    final CacheCallback owner;
    final String errorMessage;

    CacheErrorRunnable(CacheCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.callback.onFailure(errorMessage);
    }
}
