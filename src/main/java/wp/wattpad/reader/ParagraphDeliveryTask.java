package wp.wattpad.reader;

import android.text.SpannableStringBuilder;

/**
 * Parses a paragraph read by the indexer into styled text, caches it and hands it to the
 * paragraph's listener.
 */
class ParagraphDeliveryTask implements Runnable {
    private final IndexerCallback source;
    private final int paragraphIndex;
    private final String paragraphId;
    private final String html;

    ParagraphDeliveryTask(IndexerCallback source, int paragraphIndex, String paragraphId, String html) {
        this.source = source;
        this.paragraphIndex = paragraphIndex;
        this.paragraphId = paragraphId;
        this.html = html;
    }

    @Override
    public void run() {
        ReaderParagraphBuffer buffer = source.buffer;
        ReaderParagraphBuffer.ParagraphCache cache = buffer.buffer;
        if (buffer.destroyed || cache == null) {
            return;
        }
        ReaderParagraphBuffer.ParagraphKey key = buffer.createKey(source.partIndex, paragraphIndex);
        ReaderParagraphBuffer.CachedParagraph paragraph =
                new ReaderParagraphBuffer.CachedParagraph(key, paragraphId, html, buffer.imageGetter, buffer.listener);
        cache.put(key, paragraph);
        // Taken before trimming, which may recycle a paragraph far from the reader's position.
        SpannableStringBuilder text = paragraph.getText();
        cache.trim();
        if (source.callback != null) {
            source.callback.onParagraphLoaded(source.forward, source.partIndex, paragraphIndex, text);
        }
    }
}
