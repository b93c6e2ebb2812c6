package wp.wattpad.profile;

/**
 * Hands the looked-up follow states to the listener, on the main thread.
 */
class FollowingLoadedRunnable implements Runnable {
    final FetchFollowingTask task;

    FollowingLoadedRunnable(FetchFollowingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFollowStatusLoaded(task.followingMap);
    }
}
