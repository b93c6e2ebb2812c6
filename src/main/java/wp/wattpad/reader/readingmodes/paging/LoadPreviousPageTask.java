/*
 * Fills page backward from its end paragraph and offset, then has the fragment put the result in
 * place of the loading placeholder as a previous-page load.
 */
package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays out the page before lastPage, from the page's end backward, and puts it in place of the
 * loading placeholder.
 */
class LoadPreviousPageTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final PageItem page;
    private final PageItem lastPage;
    private final LoadingPageItem loadingItem;

    LoadPreviousPageTask(PageModeReaderFragment fragment, PageItem page, PageItem lastPage, LoadingPageItem loadingItem) {
        this.fragment = fragment;
        this.page = page;
        this.lastPage = lastPage;
        this.loadingItem = loadingItem;
    }

    @Override
    public void run() {
        // An end offset of -1 means the end paragraph ends on this page; when that paragraph is
        // also the part's last, the page is flagged as the part's end before layout, so it carries
        // the footer.
        if (page.getEndOffset() == -1 && PageModeReaderFragment.isLastParagraph(fragment, page.getEndParagraph(), page.getPartIndex())) {
            page.setPartEnd(true);
        }
        PageModeReaderFragment.createPageModeItemBackwards(fragment,
                ready -> fragment.finishPageLoad(loadingItem, ready, PageModeReaderFragment.LoadType.PREVIOUS),
                page.getPartIndex(), page.getEndParagraph(), page.getEndOffset(), page);
    }
}
