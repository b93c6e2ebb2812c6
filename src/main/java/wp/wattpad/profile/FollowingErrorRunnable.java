package wp.wattpad.profile;

/**
 * Tells the listener, on the main thread, that the follow states could not be loaded.
 */
class FollowingErrorRunnable implements Runnable {
    final FetchFollowingTask task;

    FollowingErrorRunnable(FetchFollowingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFollowStatusError();
    }
}
