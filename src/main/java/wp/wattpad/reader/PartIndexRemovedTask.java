package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;

/**
 * Tells the buffer's part listener, on the UI thread, that a part's text index was removed.
 */
class PartIndexRemovedTask implements Runnable {
    private final ReaderParagraphBuffer buffer;
    private final Part part;

    PartIndexRemovedTask(ReaderParagraphBuffer buffer, Part part) {
        this.buffer = buffer;
        this.part = part;
    }

    @Override
    public void run() {
        ReaderParagraphBuffer.PartStateListener listener = buffer.partListener;
        if (listener != null && !buffer.destroyed) {
            listener.onPartRemoved(part);
        }
    }
}
