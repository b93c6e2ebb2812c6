/*
 * Each paragraph the buffer loads makes the reading mode's fragment refresh its comment markers.
 * The loaded text and indices are not used, so every load refreshes all markers. Errors, downloads
 * and part requests are ignored.
 */
package wp.wattpad.reader;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.threading.MainThread;

/**
 * Told when a paragraph that has comments is in the buffer: the reading mode then draws its
 * comment marker.
 */
class CommentMarkerListener implements ReaderParagraphBuffer.ParagraphListener {

    final ReaderActivity activity;

    CommentMarkerListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParagraphLoaded(boolean ignored, int partNumberRequested, int paragraphRequested, SpannableStringBuilder readerText) {
        // The refresh is posted to the main thread, and the finishing and fragment checks run
        // there when it runs. A screen that is closing, or has no reading mode yet, is skipped.
        MainThread.post(() -> {
            if (!activity.isFinishing() && activity.getReaderFragment() != null) {
                activity.getReaderFragment().refreshComments();
            }
        });
    }

    @Override
    public void onError(Part part, int paragraphIndex, ReaderParagraphBuffer.ErrorType errorType, String errorString) {
    }

    @Override
    public void onDownloading() {
    }

    @Override
    public void onPartRequested(Part part) {
    }
}
