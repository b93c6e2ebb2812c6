/*
 * Receives the saved reading position when a story opens and starts loading its paragraphs there.
 * A ParagraphProgress result gives the paragraph index and offset; any other result is logged and
 * falls back to paragraph 0, offset 0. A paragraph id from the reader controller overrides either
 * position when the buffer finds it in the current part. On failure a load-failed toast is shown
 * and the activity finishes.
 */
package wp.wattpad.reader;

import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class OpenStoryCallback implements ReaderParagraphBuffer.InfoCallback {
    final ReaderActivity activity;

    OpenStoryCallback(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    /**
     * Nothing is shown while the position is being looked up.
     */
    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(Object object) {
        int offset;
        int paragraphIndex;
        if (object instanceof PartIndexer.ParagraphProgress) {
            PartIndexer.ParagraphProgress position = (PartIndexer.ParagraphProgress) object;
            paragraphIndex = position.getParagraph().getIndex();
            offset = position.getOffset();
        } else {
            if (object == null) {
                Logger.error(ReaderActivity.LOG_TAG, LogCategory.OTHER, "OpenStory#onSuccess data is null");
            } else {
                Logger.error(ReaderActivity.LOG_TAG, LogCategory.OTHER, "data is not the expected type, class: " + object.getClass().getSimpleName());
            }
            // Fall back to the start of the part
            paragraphIndex = 0;
            offset = 0;
        }
        Logger.verbose(ReaderActivity.LOG_TAG, LogCategory.OTHER, "initial position, paragraph: " + paragraphIndex + " offset: " + offset);
        // With no paragraph buffer nothing is requested, and the reader is not positioned.
        if (this.activity.paragraphBuffer != null) {
            // A paragraph the intent named (a link to it) is opened at, when it is in the part.
            String askedId = this.activity.getReaderController().getParagraphId();
            // A null id, or a negative index from findParagraphIndex, keeps the saved position.
            int asked = askedId == null ? -1 : this.activity.paragraphBuffer.findParagraphIndex(this.activity.story.getCurrentPart(), askedId);
            if (asked >= 0) {
                paragraphIndex = asked;
                // The saved offset belongs to the saved paragraph, so it is reset for the linked
                // one.
                offset = 0;
            }
            // ReaderInitListener receives the chosen paragraph and offset, and the part index
            // comes from looking up the story's current part id.
            this.activity.paragraphBuffer.requestParagraphs(new ReaderInitListener(this, paragraphIndex, offset), this.activity.getReaderController(), PartUtils.findPartIndex(this.activity.story.getCurrentPartId(), this.activity.story), paragraphIndex);
        }
    }

    @Override
    public void onFailure(String message) {
        Logger.warn(ReaderActivity.LOG_TAG, LogCategory.OTHER, "error retrieving metadata in OpenStory: " + message);
        ToastUtils.showToast(this.activity.getString(R.string.load_failed));
        // The activity is closed instead of being left open without a position.
        this.activity.finish();
    }
}
