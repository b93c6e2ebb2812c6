package wp.wattpad.reader.readingmodes.paging;

/**
 * Runs the task waiting for a part's paragraph count, on the UI thread, unless a seek made since
 * the count was asked for has made it stale.
 */
class PageLoadedRunnable implements Runnable {
    private final PageLoadCallback callback;

    PageLoadedRunnable(PageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.pageIndex == callback.reader.seekGeneration) {
            callback.onComplete.run();
        }
    }
}
