package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page, from the given offset in it, and asks for the next paragraph
 * while the page has room. The page goes to the listener once it is full or the part ends.
 */
class ForwardParagraphCallback extends PageFillCallback {

    ForwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        super(fragment, seekGeneration, page, paragraphOffset, paragraphIndex, listener);
    }

    @Override
    void layOut(int partIndex, SpannableStringBuilder text) {
        SpannableStringBuilder rest = text == null ? new SpannableStringBuilder()
                : (SpannableStringBuilder) text.subSequence(Math.min(paragraphOffset, text.length()), text.length());
        // Paragraphs after the page's first one are set off by a blank line.
        if (page.getText().length() > 0) {
            page.getText().append(PageModeReaderFragment.PARAGRAPH_BREAK);
            page.setLineCount(page.getLineCount() + 1);
        }
        boolean whole = PageModeReaderFragment.appendParagraphToPageModeItem(fragment, page, paragraphIndex, rest);
        page.setEndParagraph(paragraphIndex);
        if (!whole) {
            listener.onPageReady(page);
            return;
        }
        page.setEndOffset(-1);
        if (PageModeReaderFragment.isLastParagraph(fragment, paragraphIndex, partIndex)) {
            page.setPartEnd(true);
            listener.onPageReady(page);
        } else if (page.hasRoom()) {
            PageModeReaderFragment.createPageModeItem(fragment, listener, partIndex, paragraphIndex + 1, 0, page);
        } else {
            listener.onPageReady(page);
        }
    }
}
