package wp.wattpad.reader;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.reader.controller.ReaderController;
import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * The reading screen, opened on a story (and a part of it). The screen itself comes with the
 * reader; here are its launch extras and the state its manager sets.
 */
public class ReaderActivity extends WattpadActivity {

    private final ReaderController readerController = new ReaderController();
    /** Whether the story shown is in the user's library. */
    boolean inLibrary;

    /**
     * Opens the story at the given part, and at the paragraph when one is given (else null).
     */
    public static Intent newIntent(Context context, String storyId, String partId, String paragraphId, boolean fromNotification) {
        return new Intent(context, ReaderActivity.class)
                .putExtra("reader_story_id", storyId)
                .putExtra("reader_part_id", partId)
                .putExtra("reader_paragraph_id", paragraphId)
                .putExtra("reader_from_notification", fromNotification);
    }

    public ReaderController getReaderController() {
        return readerController;
    }

    void onLibraryStateLoaded(boolean inLibrary) {
        this.inLibrary = inLibrary;
    }
}
