package wp.wattpad.util.jobs.impl;

/**
 * The log tag of the library sync job.
 */
final class LibrarySyncJobLog {
    private LibrarySyncJobLog() {
    }

    static String getTag() {
        return "LibrarySyncJob";
    }
}
