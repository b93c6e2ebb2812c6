/*
 * Receives related-story results for a StoryInfoAdapter and passes them, with the layout and
 * recycler view it holds, to background tasks. Results are matched by query tag against the
 * adapter's current story id, so answers for a story the user has since moved away from are
 * dropped.
 */
package wp.wattpad.discover.storyinfo.views;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Handles the result of loading the stories shown for the adapter's current story
 */
class RelatedStoriesResultListener implements StoryInfoLoader.RecommendedStoriesListener
{
    final StoryInfoAdapter adapter;
    final LinearLayout layout;
    final RecyclerView recyclerView;

    RelatedStoriesResultListener(final StoryInfoAdapter adapter,
            LinearLayout layout,
            RecyclerView recyclerView)
    {
        this.adapter = adapter;
        this.layout = layout;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onStoriesLoaded(final String queryTag, final List<Story> stories)
    {
        // The adapter's context must be a WattpadActivity, or this cast throws ClassCastException.
        final WattpadActivity activity = (WattpadActivity) adapter.getContext();
        if (!adapter.story.getId().equals(queryTag) || activity.isFinishing()) {
            return;
        }

        // Records which story's results were last accepted.
        if (!queryTag.equals(adapter.loadedStoryId)) {
            adapter.loadedStoryId = queryTag;
        }

        ThreadUtils.execute(new RelatedStoriesTask(this, stories, queryTag));
    }

    @Override
    public void onNoStories(final String queryTag)
    {
        // An empty result is only acted on for the adapter's current story.
        if (!adapter.story.getId().equals(queryTag)) {
            return;
        }
        ThreadUtils.execute(new NoRelatedStoriesTask(this));
    }
}
