package wp.wattpad.readinglist;

/**
 * Hands the fetched reading list to the callback.
 */
class ReadingListFetched implements Runnable {
    final ReadingListFetcher fetcher;
    final ReadingList list;

    ReadingListFetched(ReadingListFetcher fetcher, ReadingList list) {
        this.fetcher = fetcher;
        this.list = list;
    }

    @Override
    public void run() {
        fetcher.fetchFlags.onReadingListFetched(list);
    }
}
