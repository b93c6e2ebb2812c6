package wp.wattpad.discover.storyinfo;

/**
 * The log tag of the story details' list changes.
 */
final class StoryInfoLogging {
    private static final String LOG_TAG = "StoryInfo";

    private StoryInfoLogging() {
    }

    static String getLogTag() {
        return LOG_TAG;
    }
}
