/*
 * Carries a preload on one paragraph at a time. Each arriving paragraph makes the buffer preload
 * the next one in the same direction, with a count one higher and a length grown by the text just
 * loaded. The budget fields are fixed per callback, and each step builds its successor from them.
 * An error or other event does nothing, so the chain stops there.
 */
package wp.wattpad.reader;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;

/**
 * Goes on preloading in the same direction once a paragraph has been loaded, counting the
 * paragraph's length against the preload budget.
 */
class CreepingCallback implements ReaderParagraphBuffer.ParagraphListener {
    private final ReaderParagraphBuffer buffer;
    private final long length;
    private final boolean forward;
    private final int numParagraphs;
    private final boolean addPartToReaderWhenReady;

    CreepingCallback(ReaderParagraphBuffer buffer, long length, boolean forward, int numParagraphs, boolean addPartToReaderWhenReady) {
        this.buffer = buffer;
        this.length = length;
        this.forward = forward;
        this.numParagraphs = numParagraphs;
        this.addPartToReaderWhenReady = addPartToReaderWhenReady;
    }

    @Override
    public void onParagraphLoaded(boolean ignored, int partNumber, int paragraph, SpannableStringBuilder text) {
        // A null text, meaning nothing was loaded, or a destroyed buffer ends the chain.
        if (text == null || buffer.destroyed) {
            return;
        }
        // Example: with a count of 2 and a length of 500, a 120-character paragraph 7 loaded going
        // forward asks for paragraph 8 with count 3 and length 620. Going backward it asks for
        // paragraph 6.
        buffer.preloadAround(numParagraphs + 1, length + text.length(), partNumber, forward ? paragraph + 1 : paragraph - 1,
                forward, addPartToReaderWhenReady);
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
