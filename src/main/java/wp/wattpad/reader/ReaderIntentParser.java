package wp.wattpad.reader;

import android.content.Intent;

/**
 * Reads the launch extras of a {@link ReaderActivity} intent: the story, the part to open at and
 * where the reader was opened from.
 */
public class ReaderIntentParser {

    /**
     * What an intent asks the reader to open. A missing extra gives null or false.
     */
    public static class IntentData {
        private final String storyId;
        private final String partId;
        private final boolean fromNotification;
        private final boolean fromArchive;

        IntentData(String storyId, String partId, boolean fromNotification, boolean fromArchive) {
            this.storyId = storyId;
            this.partId = partId;
            this.fromNotification = fromNotification;
            this.fromArchive = fromArchive;
        }

        public String getStoryId() {
            return storyId;
        }

        public String getPartId() {
            return partId;
        }

        public boolean isFromNotification() {
            return fromNotification;
        }

        public boolean isFromArchive() {
            return fromArchive;
        }
    }

    public IntentData parse(Intent intent) {
        return new IntentData(intent.getStringExtra("reader_story_id"), intent.getStringExtra("reader_part_id"),
                intent.getBooleanExtra("reader_from_notification", false), intent.getBooleanExtra("reader_is_from_archive", false));
    }
}
