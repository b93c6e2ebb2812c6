package wp.wattpad.readinglist;

import java.util.List;

/**
 * Hands a fetched page of reading lists and the next page's url to the listener.
 */
class ReadingListsDownloadedRunnable implements Runnable {
    final FetchReadingListsTask task;
    final List<ReadingList> lists;
    final String nextUrl;

    ReadingListsDownloadedRunnable(FetchReadingListsTask task, List<ReadingList> lists, String nextUrl) {
        this.task = task;
        this.lists = lists;
        this.nextUrl = nextUrl;
    }

    @Override
    public void run() {
        task.network.onReadingListsDownloaded(lists, nextUrl);
    }
}
