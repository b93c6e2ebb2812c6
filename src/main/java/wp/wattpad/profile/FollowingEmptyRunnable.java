package wp.wattpad.profile;

/**
 * The server told of no follow states: the listener hears the caller's map as it was.
 */
class FollowingEmptyRunnable implements Runnable {
    final FetchFollowingTask task;

    FollowingEmptyRunnable(FetchFollowingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFollowStatusLoaded(task.followingMap);
    }
}
