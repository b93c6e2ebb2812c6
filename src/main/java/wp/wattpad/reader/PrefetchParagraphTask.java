/*
 * Loads one paragraph for a listener, unless the buffer was destroyed or the part number lies
 * outside the story's parts.
 */
package wp.wattpad.reader;

/**
 * Loads a paragraph into the cache ahead of the reader, on the buffer's own thread.
 */
class PrefetchParagraphTask implements Runnable {
    private final ReaderParagraphBuffer buffer;
    private final ReaderParagraphBuffer.ParagraphListener listener;
    private final int partNumber;
    private final int paragraphNumber;

    PrefetchParagraphTask(ReaderParagraphBuffer buffer, ReaderParagraphBuffer.ParagraphListener listener, int partNumber, int paragraphNumber) {
        this.buffer = buffer;
        this.listener = listener;
        this.partNumber = partNumber;
        this.paragraphNumber = paragraphNumber;
    }

    @Override
    public void run() {
        // Only the part number is range-checked. With 5 parts, numbers 0 to 4 load, while -1 or 5
        // are dropped without telling the listener. The paragraph number is passed on unchecked.
        if (!buffer.destroyed && partNumber >= 0 && partNumber < buffer.story.getParts().size()) {
            buffer.getParagraph(listener, partNumber, paragraphNumber, true);
        }
    }
}
