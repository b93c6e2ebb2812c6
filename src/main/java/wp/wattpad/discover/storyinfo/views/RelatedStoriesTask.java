/*
 * On the UI thread, hides the similar stories layout when the list is empty. Otherwise it fills
 * the recycler view with a SimilarStoriesAdapter for the stories and shows the layout.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.View;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Shows the similar stories of the story on screen.
 */
class RelatedStoriesTask implements Runnable {
    final RelatedStoriesResultListener listener;
    final List<Story> stories;
    final String storyId;

    RelatedStoriesTask(RelatedStoriesResultListener listener, List<Story> stories, String storyId) {
        this.listener = listener;
        this.stories = stories;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> {
            if (stories.isEmpty()) {
                listener.layout.setVisibility(View.GONE);
                return;
            }
            // The listener adapter's context must be a WattpadActivity for this cast to succeed.
            WattpadActivity activity = (WattpadActivity) listener.adapter.getContext();
            listener.recyclerView.setAdapter(new SimilarStoriesAdapter(activity, storyId, stories));
            listener.layout.setVisibility(View.VISIBLE);
        });
    }
}
