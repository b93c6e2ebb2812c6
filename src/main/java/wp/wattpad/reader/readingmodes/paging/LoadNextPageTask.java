/*
 * Fills page forward from its own start paragraph and offset, then has the fragment put the
 * laid-out page in place of the loading placeholder, for the load direction given.
 */
package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays out the page after lastPage, from the page's start onward, and puts it in place of the
 * loading placeholder.
 */
class LoadNextPageTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final PageItem page;
    private final PageItem lastPage;
    private final LoadingPageItem loadingItem;
    private final PageModeReaderFragment.LoadType dir;

    LoadNextPageTask(PageModeReaderFragment fragment, PageItem page, PageItem lastPage, LoadingPageItem loadingItem,
            PageModeReaderFragment.LoadType dir) {
        this.fragment = fragment;
        this.page = page;
        this.lastPage = lastPage;
        this.loadingItem = loadingItem;
        this.dir = dir;
    }

    @Override
    public void run() {
        // The lambda is the page-ready listener: whatever page the forward layout hands back goes
        // to finishPageLoad with the placeholder and dir.
        PageModeReaderFragment.createPageModeItem(fragment, ready -> fragment.finishPageLoad(loadingItem, ready, dir),
                page.getPartIndex(), page.getStartParagraph(), page.getStartOffset(), page);
    }
}
