/*
 * Walks every page of the header's pager, finds each page's dim view by the tag the pager adapter
 * gives it, and hides that view on the current page while showing it on the others.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.View;

/**
 * Dims every cover of the header but the current one.
 */
class HeaderInitRunnable implements Runnable {
    final StoryInfoHeaderController controller;

    HeaderInitRunnable(StoryInfoHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int current = controller.viewPager.getCurrentItem();
        for (int i = 0; i < controller.pagerAdapter.getCount(); i++) {
            View dim = controller.viewPager.findViewWithTag(controller.pagerAdapter.getCoverTag(i));
            // Pages the pager has not created have no view to find and are skipped until this runs
            // again.
            if (dim != null) {
                dim.setVisibility(i == current ? View.GONE : View.VISIBLE);
            }
        }
    }
}
