package wp.wattpad.discover.home.subpage;

/**
 * The log tag of the "view all" story pages.
 */
final class StorySubpageLog {
    private StorySubpageLog() {
    }

    static String getTag() {
        return "StorySubpage";
    }
}
