package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Fills a page with one loaded paragraph at a time, on the main thread. Results of an earlier
 * seek are dropped; a failed load hands the page on marked as failed.
 */
abstract class PageFillCallback implements ReaderParagraphBuffer.ParagraphListener {
    final PageModeReaderFragment fragment;
    private final int seekGeneration;
    final PageItem page;
    final int paragraphOffset;
    final int paragraphIndex;
    final PageModeReaderFragment.PageReadyListener listener;

    PageFillCallback(PageModeReaderFragment fragment, int seekGeneration, PageItem page, int paragraphOffset,
            int paragraphIndex, PageModeReaderFragment.PageReadyListener listener) {
        this.fragment = fragment;
        this.seekGeneration = seekGeneration;
        this.page = page;
        this.paragraphOffset = paragraphOffset;
        this.paragraphIndex = paragraphIndex;
        this.listener = listener;
    }

    /** Lays the paragraph's text (null when it has none) onto the page. */
    abstract void layOut(int partIndex, SpannableStringBuilder text);

    @Override
    public void onParagraphLoaded(boolean fromCache, int partIndex, int paragraph, SpannableStringBuilder text) {
        fragment.getHandler().post(() -> {
            if (seekGeneration == fragment.seekGeneration) {
                layOut(partIndex, text);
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
