package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page from its end (or from the given offset in it, -1 for its end)
 * backward, and asks for the paragraph before while the page has room. The page goes to the
 * listener once it is full or reaches the part's start.
 */
class BackwardParagraphCallback extends PageParagraphListener {

    final PageModeReaderFragment.PageReadyListener listener;

    BackwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        super(fragment, seekGeneration, page, paragraphOffset, paragraphIndex, PageModeReaderFragment.LoadMode.BACKWARD);
        this.listener = listener;
    }

    @Override
    void layOut(int partIndex, SpannableStringBuilder text) {
        SpannableStringBuilder full = text == null ? new SpannableStringBuilder() : text;
        int end = paragraphOffset < 0 ? full.length() : Math.min(paragraphOffset, full.length());
        // Paragraphs before the page's last one are set off by a blank line.
        if (item.getText().length() > 0) {
            item.getText().insert(0, PageModeReaderFragment.PARAGRAPH_BREAK);
            item.setLineCount(item.getLineCount() + 1);
        }
        boolean first = PageModeReaderFragment.isFirstParagraph(reader, paragraphIndex);
        item.setShowsHeader(first);
        item.setShowsSocialProof(first);
        PageModeReaderFragment.appendParagraphToPageModeItemBackwards(reader, item,
                (SpannableStringBuilder) full.subSequence(0, end), end);
        item.setStartParagraph(paragraphIndex);
        if (item.getStartOffset() == 0 && item.hasRoom() && !first) {
            PageModeReaderFragment.createPageModeItemBackwards(reader, listener, partIndex, paragraphIndex - 1, -1, item);
        } else {
            listener.onPageReady(item);
        }
    }

    @Override
    void onLoadFailed() {
        item.setLoadFailed(true);
        listener.onPageReady(item);
    }
}
