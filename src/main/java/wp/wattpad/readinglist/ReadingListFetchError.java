package wp.wattpad.readinglist;

import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Tells the callback that the reading list could not be fetched.
 */
class ReadingListFetchError implements Runnable {
    final ReadingListFetcher fetcher;
    final ConnectionUtilsException error;

    ReadingListFetchError(ReadingListFetcher fetcher, ConnectionUtilsException error) {
        this.fetcher = fetcher;
        this.error = error;
    }

    @Override
    public void run() {
        fetcher.fetchFlags.onReadingListFetchFailed(error.getMessage());
    }
}
