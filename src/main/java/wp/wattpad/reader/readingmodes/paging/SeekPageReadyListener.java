package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Lays out the page at the place a seek asked for (given as a page item whose end paragraph is
 * -1; null asks for it), then shows it in place of all the pages there were.
 */
class SeekPageReadyListener implements PageModeReaderFragment.PageReadyListener {
    private final PageModeReaderFragment fragment;
    private final LoadingPageItem loadingItem;
    private final PageItem target;

    SeekPageReadyListener(PageModeReaderFragment fragment, LoadingPageItem loadingItem, PageItem target) {
        this.fragment = fragment;
        this.loadingItem = loadingItem;
        this.target = target;
    }

    @Override
    public void onPageReady(PageItem page) {
        if (page == null) {
            PageItem first = new PageItem(target.getStartParagraph(), target.getStartParagraph(), target.getStartOffset(),
                    target.getPartIndex(), true);
            PageModeReaderFragment.createPageModeItem(fragment, this, target.getPartIndex(), target.getStartParagraph(),
                    target.getStartOffset(), first);
        } else {
            fragment.finishPageLoad(loadingItem, page, PageModeReaderFragment.LoadType.FROM_SEEK);
        }
    }
}
