package wp.wattpad.profile;

/**
 * Tells, on the main thread, that the list was stored.
 */
class ListCacheSuccessRunnable implements Runnable {
    final ListCacheCallback owner;

    ListCacheSuccessRunnable(ListCacheCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess();
    }
}
