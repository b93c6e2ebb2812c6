/*
 * Relays only errors from a buffer's first paragraph to the init task's callback, as onPartLoaded
 * with the error string. Loaded paragraphs, downloads and part requests are ignored.
 */
package wp.wattpad.reader;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;

/**
 * Listens to the first paragraph a buffer loads: a failure is reported to the load listener.
 */
class BufferInitParagraphListener implements ReaderParagraphBuffer.ParagraphListener {
    private final BufferInitTask task;

    BufferInitParagraphListener(BufferInitTask task) {
        this.task = task;
    }

    @Override
    public void onParagraphLoaded(boolean ignored, int partNumber, int paragraph, SpannableStringBuilder text) {
    }

    @Override
    public void onError(Part part, int paragraphIndex, ReaderParagraphBuffer.ErrorType errorType, String errorString) {
        // No report is made when there is no callback or once the task's buffer is destroyed.
        if (task.callback != null && !task.buffer.destroyed) {
            task.callback.onPartLoaded(part, errorString);
        }
    }

    @Override
    public void onDownloading() {
    }

    @Override
    public void onPartRequested(Part part) {
    }
}
