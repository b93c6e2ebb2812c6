package wp.wattpad.readinglist;

import java.util.List;

/**
 * Hands the merged lists and the next page's url to the updater's listener.
 */
class UpdateListsResult implements Runnable {
    final ReadingListsUpdater updater;
    final List<ReadingList> lists;
    final String nextUrl;

    UpdateListsResult(ReadingListsUpdater updater, List<ReadingList> lists, String nextUrl) {
        this.updater = updater;
        this.lists = lists;
        this.nextUrl = nextUrl;
    }

    @Override
    public void run() {
        updater.fetchFlags.onReadingListsDownloaded(lists, nextUrl);
    }
}
