/*
 * On each page selection, passes the cover URLs with the new and previous positions to the
 * header's listener, then stores the new position and re-dims the covers.
 */
package wp.wattpad.discover.storyinfo.views;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the header's listener which story the header moved to, and from where.
 */
class HeaderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final StoryInfoHeaderController controller;
    private int previousPosition;

    HeaderPageChangeListener(StoryInfoHeaderController controller) {
        this.controller = controller;
        // Starts at the header's initial position, so a first move from 2 to 3 reports 2 as the
        // previous position, not 0.
        this.previousPosition = controller.initialPosition;
    }

    @Override
    public void onPageSelected(int position) {
        if (controller.listener != null) {
            controller.listener.onCoverUrlsChanged(controller.coverUrls, position, previousPosition);
        }
        previousPosition = position;
        new HeaderInitRunnable(controller).run();
    }
}
