package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page from its end (or from the given offset in it, -1 for its end)
 * backward, and asks for the paragraph before while the page has room. The page goes to the
 * listener once it is full or reaches the part's start.
 */
class BackwardParagraphCallback extends PageFillCallback {

    BackwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        super(fragment, seekGeneration, page, paragraphOffset, paragraphIndex, listener);
    }

    @Override
    void layOut(int partIndex, SpannableStringBuilder text) {
        SpannableStringBuilder full = text == null ? new SpannableStringBuilder() : text;
        int end = paragraphOffset < 0 ? full.length() : Math.min(paragraphOffset, full.length());
        // Paragraphs before the page's last one are set off by a blank line.
        if (page.getText().length() > 0) {
            page.getText().insert(0, PageModeReaderFragment.PARAGRAPH_BREAK);
            page.setLineCount(page.getLineCount() + 1);
        }
        boolean first = PageModeReaderFragment.isFirstParagraph(fragment, paragraphIndex);
        page.setShowsHeader(first);
        page.setShowsSocialProof(first);
        PageModeReaderFragment.appendParagraphToPageModeItemBackwards(fragment, page,
                (SpannableStringBuilder) full.subSequence(0, end), end);
        page.setStartParagraph(paragraphIndex);
        if (page.getStartOffset() == 0 && page.hasRoom() && !first) {
            PageModeReaderFragment.createPageModeItemBackwards(fragment, listener, partIndex, paragraphIndex - 1, -1, page);
        } else {
            listener.onPageReady(page);
        }
    }
}
