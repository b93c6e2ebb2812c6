package wp.wattpad.reader.readingmodes.paging;

/**
 * Shades the page coming in while the pager scrolls: fully shaded when the scroll starts, clear
 * once it lies on screen.
 */
class PageScrollHandler {
    private final PageModeReaderFragment fragment;

    PageScrollHandler(PageModeReaderFragment fragment) {
        this.fragment = fragment;
    }

    void onPageScrolled(int position, float positionOffset) {
        if (fragment.pagerAdapter == null) {
            return;
        }
        ReaderPageFragment current = fragment.pagerAdapter.getFragments().get(position);
        ReaderPageFragment next = fragment.pagerAdapter.getFragments().get(position + 1);
        if (current != null) {
            current.setPageAlpha(0f);
        }
        if (next != null) {
            next.setPageAlpha(positionOffset == 0f ? 0f : 1f - positionOffset);
        }
    }
}
