package wp.wattpad.offline.api;

/**
 * The log tag of the offline package downloads.
 */
final class OfflineLog {
    private static final String LOG_TAG = "OfflinePackage";

    private OfflineLog() {
    }

    static String getLogTag() {
        return LOG_TAG;
    }
}
