package wp.wattpad.discover.storyinfo.views;

/**
 * The log tag of the story details' author and tags.
 */
final class StoryInfoMetadataLog {
    private StoryInfoMetadataLog() {
    }

    static String getTag() {
        return "StoryInfoMetadata";
    }
}
