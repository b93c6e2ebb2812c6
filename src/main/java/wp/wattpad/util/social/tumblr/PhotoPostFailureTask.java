package wp.wattpad.util.social.tumblr;

/**
 * On the UI thread: the photo could not be made into a post.
 */
final class PhotoPostFailureTask implements Runnable {
    final PhotoPostTask owner;

    PhotoPostFailureTask(PhotoPostTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.listener.onShareFailed();
    }
}
