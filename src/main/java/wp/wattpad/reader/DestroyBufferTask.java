package wp.wattpad.reader;

/**
 * The last task of a destroyed buffer: drops the pending part list, the cached paragraphs when
 * asked to, and stops the buffer's thread.
 */
class DestroyBufferTask implements Runnable {
    private final ReaderParagraphBuffer buffer;
    private final boolean removeCache;

    DestroyBufferTask(ReaderParagraphBuffer buffer, boolean removeCache) {
        this.buffer = buffer;
        this.removeCache = removeCache;
    }

    @Override
    public void run() {
        buffer.clearParts();
        if (removeCache && buffer.buffer != null) {
            buffer.buffer.clear();
            buffer.buffer = null;
        }
        buffer.shutdownExecutor();
    }
}
