/*
 * Forwards a tap on one cover to the pager adapter's listener, with the story id and page position
 * fixed when the page was built; with no listener set, the tap is dropped.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.View;

/**
 * A tap on one cover of the header pager.
 */
class StoryCoverClickListener implements View.OnClickListener {
    final StoryCoverPagerAdapter adapter;
    final String storyId;
    final int position;

    StoryCoverClickListener(StoryCoverPagerAdapter adapter, String storyId, int position) {
        this.adapter = adapter;
        this.storyId = storyId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after this page was built still hears the
        // tap.
        if (adapter.listener != null) {
            adapter.listener.onCoverClicked(storyId, position);
        }
    }
}
