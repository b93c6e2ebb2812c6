package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page, from the given offset in it, and asks for the next paragraph
 * while the page has room. The page goes to the listener once it is full or the part ends.
 */
class ForwardParagraphCallback extends PageParagraphListener {

    final PageModeReaderFragment.PageReadyListener listener;

    ForwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        super(fragment, seekGeneration, page, paragraphOffset, paragraphIndex, PageModeReaderFragment.LoadMode.FORWARD);
        this.listener = listener;
    }

    @Override
    void layOut(int partIndex, SpannableStringBuilder text) {
        SpannableStringBuilder rest = text == null ? new SpannableStringBuilder()
                : (SpannableStringBuilder) text.subSequence(Math.min(paragraphOffset, text.length()), text.length());
        // Paragraphs after the page's first one are set off by a blank line.
        if (item.getText().length() > 0) {
            item.getText().append(PageModeReaderFragment.PARAGRAPH_BREAK);
            item.setLineCount(item.getLineCount() + 1);
        }
        boolean whole = PageModeReaderFragment.appendParagraphToPageModeItem(reader, item, paragraphIndex, rest);
        item.setEndParagraph(paragraphIndex);
        if (!whole) {
            listener.onPageReady(item);
            return;
        }
        item.setEndOffset(-1);
        if (PageModeReaderFragment.isLastParagraph(reader, paragraphIndex, partIndex)) {
            item.setPartEnd(true);
            listener.onPageReady(item);
        } else if (item.hasRoom()) {
            PageModeReaderFragment.createPageModeItem(reader, listener, partIndex, paragraphIndex + 1, 0, item);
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
