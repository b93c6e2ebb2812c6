package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Once the previous part's paragraph count is known, loads the page before lastPage again: it
 * ends at that part's last paragraph.
 */
class LoadPreviousPartTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final LoadingPageItem loadingItem;
    private final PageItem lastPage;

    LoadPreviousPartTask(PageModeReaderFragment fragment, LoadingPageItem loadingItem, PageItem lastPage) {
        this.fragment = fragment;
        this.loadingItem = loadingItem;
        this.lastPage = lastPage;
    }

    @Override
    public void run() {
        fragment.loadPreviousPage(loadingItem, lastPage);
    }
}
