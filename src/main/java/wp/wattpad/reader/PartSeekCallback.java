/*
 * Completes a seek started from the bottom bar's part progress slider. A located ParagraphProgress
 * is handed to SeekToParagraphRunnable on the UI thread. A null or unexpected result, or a
 * failure, unblocks the seek bar that BottomBarListener blocked.
 */
package wp.wattpad.reader;

import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class PartSeekCallback implements ReaderParagraphBuffer.InfoCallback {
    final BottomBarListener listener;
    /**
     * Index of the part being searched, captured when the seek began.
     */
    final int currentPartIndex;

    PartSeekCallback(BottomBarListener bottomBarListener, int partIndex) {
        this.listener = bottomBarListener;
        this.currentPartIndex = partIndex;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof PartIndexer.ParagraphProgress) {
            PartIndexer.ParagraphProgress position = (PartIndexer.ParagraphProgress) object;
            int paragraphIndex = position.getParagraph().getIndex();
            int offset = position.getOffset();
            Logger.verbose(ReaderActivity.LOG_TAG, LogCategory.OTHER, "onPartProgressChanged() seek to paragraph index: " + paragraphIndex);
            Logger.verbose(ReaderActivity.LOG_TAG, LogCategory.OTHER, "onPartProgressChanged() seek offset in paragraph: " + offset);
            // The seek is queued to run on the UI thread through ThreadUtils, and the method
            // returns so the unblocking below is not reached.
            ThreadUtils.runOnUiThread(new SeekToParagraphRunnable(this, paragraphIndex, offset));
            return;
        }
        if (object == null) {
            Logger.error(ReaderActivity.LOG_TAG, LogCategory.OTHER, "onPartProgressChanged() data is null");
        } else {
            Logger.error(ReaderActivity.LOG_TAG, LogCategory.OTHER, "onPartProgressChanged() data is not the expected type, class: " + object.getClass().getSimpleName());
        }
        // Without this line the slider would stay blocked after an unusable result.
        this.listener.activity.bottomBar.setPartProgressSeekBarBlocked(false);
    }

    @Override
    public void onFailure(String message) {
        // The bar is unblocked only if the activity still has one.
        if (this.listener.activity.bottomBar != null) {
            this.listener.activity.bottomBar.setPartProgressSeekBarBlocked(false);
        }
    }
}
