package wp.wattpad.profile;

/**
 * Tells, on the main thread, why the list was not stored.
 */
class ListCacheErrorRunnable implements Runnable {
    final ListCacheCallback owner;
    final String errorMessage;

    ListCacheErrorRunnable(ListCacheCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.callback.onFailure(errorMessage);
    }
}
