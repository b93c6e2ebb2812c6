/*
 * Skipped entirely if the buffer was destroyed before the task ran. Otherwise it loads the asked
 * paragraph for its listener and starts preloading both neighbours: forward from the next
 * paragraph and backward from the previous one. toString names the task by its key.
 */
package wp.wattpad.reader;

/**
 * Fetches a paragraph that is not cached, then preloads the paragraphs around it, all on the
 * buffer's own thread.
 */
class FetchParagraphTask implements Runnable {
    private final ReaderParagraphBuffer buffer;
    private final int partNumber;
    private final int paragraphNumber;
    private final ReaderParagraphBuffer.ParagraphListener listener;
    private final ReaderParagraphBuffer.ParagraphKey key;

    FetchParagraphTask(ReaderParagraphBuffer buffer, int partNumber, int paragraphNumber,
                       ReaderParagraphBuffer.ParagraphListener listener, ReaderParagraphBuffer.ParagraphKey key) {
        this.buffer = buffer;
        this.partNumber = partNumber;
        this.paragraphNumber = paragraphNumber;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {
        if (buffer.destroyed) {
            return;
        }
        buffer.getParagraph(listener, partNumber, paragraphNumber, true);
        // Both preloads start from a count and length of zero, so the budget is counted afresh
        // around this paragraph. For paragraph 0, the backward preload is handed -1 as is.
        buffer.preloadAround(0, 0L, partNumber, paragraphNumber + 1, true, true);
        buffer.preloadAround(0, 0L, partNumber, paragraphNumber - 1, false, true);
    }

    @Override
    public String toString() {
        return "FetchParagraphTask " + key;
    }
}
