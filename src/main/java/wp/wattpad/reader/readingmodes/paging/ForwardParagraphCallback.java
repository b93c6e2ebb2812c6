package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page, from the given offset in it, and asks for the next paragraph
 * while the page has room. The page goes to the listener once it is full or the part ends.
 * Results of an earlier seek are dropped.
 */
class ForwardParagraphCallback implements ReaderParagraphBuffer.ParagraphListener {
    private final PageModeReaderFragment fragment;
    private final int seekGeneration;
    private final PageItem page;
    private final int paragraphOffset;
    private final int paragraphIndex;
    private final PageModeReaderFragment.PageReadyListener listener;

    ForwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        this.fragment = fragment;
        this.seekGeneration = seekGeneration;
        this.page = page;
        this.paragraphOffset = paragraphOffset;
        this.paragraphIndex = paragraphIndex;
        this.listener = listener;
    }

    @Override
    public void onParagraphLoaded(boolean fromCache, int partIndex, int paragraph, SpannableStringBuilder text) {
        fragment.getHandler().post(() -> {
            if (seekGeneration != fragment.seekGeneration) {
                return;
            }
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
        });
    }

    @Override
    public void onError(Part part, int paragraph, ReaderParagraphBuffer.ErrorType errorType, String message) {
        fragment.getHandler().post(() -> {
            if (seekGeneration == fragment.seekGeneration) {
                page.setLoadFailed(true);
                listener.onPageReady(page);
            }
        });
    }

    @Override
    public void onDownloading() {
    }

    @Override
    public void onPartRequested(Part part) {
    }
}
