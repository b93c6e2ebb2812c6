/*
 * Forwards each scroll callback's position and fractional offset to the handler that shades pages;
 * the pixel offset is dropped.
 */
package wp.wattpad.reader.readingmodes.paging;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes the pager's scroll offsets on to its handler.
 */
class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {
    private final PageScrollHandler handler;

    PageScrollListener(PageScrollHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        handler.onPageScrolled(position, positionOffset);
    }
}
