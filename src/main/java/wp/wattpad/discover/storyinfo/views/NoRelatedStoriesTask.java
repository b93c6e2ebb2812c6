/*
 * Hides the similar stories layout on the UI thread, whatever thread it is run from.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.View;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Hides the similar stories section when there are none.
 */
class NoRelatedStoriesTask implements Runnable {
    final RelatedStoriesResultListener listener;

    NoRelatedStoriesTask(RelatedStoriesResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> listener.layout.setVisibility(View.GONE));
    }
}
