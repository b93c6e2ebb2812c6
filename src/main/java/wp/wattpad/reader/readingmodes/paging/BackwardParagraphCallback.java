package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays a paragraph onto a page from its end (or from the given offset in it, -1 for its end)
 * backward, and asks for the paragraph before while the page has room. The page goes to the
 * listener once it is full or reaches the part's start. Results of an earlier seek are dropped.
 */
class BackwardParagraphCallback implements ReaderParagraphBuffer.ParagraphListener {
    private final PageModeReaderFragment fragment;
    private final int seekGeneration;
    private final PageItem page;
    private final int paragraphOffset;
    private final int paragraphIndex;
    private final PageModeReaderFragment.PageReadyListener listener;

    BackwardParagraphCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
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
