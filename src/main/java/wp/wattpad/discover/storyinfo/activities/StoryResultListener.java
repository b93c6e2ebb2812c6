/*
 * Receives the story load results for the story info screen. On success it rebuilds the page from
 * the intent extras (story ids, initial position, optional pagination URL). It then sets up the
 * header and cover scroller, attaches a new StoryInfoAdapter, preloads the next story and swaps
 * the loading view for the list. Failures are logged and handed to StoryErrorTask, and onError
 * shows the error view while the activity state is valid.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.discover.storyinfo.views.StoryInfoAdapter;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.stories.StoryLoader;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * The listener for the result of requesting the story to display on the story info page
 */
class StoryResultListener implements StoryInfoLoader.StoryListener
{
    final StoryInfoActivity activity;
    final Intent intent;
    final String storyId;

    StoryResultListener(StoryInfoActivity activity, Intent intent, String storyId)
    {
        this.activity = activity;
        this.intent = intent;
        this.storyId = storyId;
    }

    @Override
    public void onLibraryChanged(final Story story, boolean isInLibrary) {
        // Results that carry a null story, or that arrive once the activity is finishing or
        // destroyed, are dropped, so no views of a dead activity are touched.
        if (story == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The menu items may not exist yet, and they are revealed only when both do.
        if (activity.shareMenuItem != null && activity.addMenuItem != null) {
            activity.shareMenuItem.setVisible(true);
            activity.addMenuItem.setVisible(true);
        }

        // This one list instance goes to the StoryLoader, the cover scroller, the adapter and
        // preloading. A copy-on-write list keeps each iterator valid even if the list is modified
        // while it is being walked.
        final CopyOnWriteArrayList<String> storyIds =
                new CopyOnWriteArrayList<>(intent.getStringArrayListExtra("sia_story_ids"));
        int initialPosition = intent.getIntExtra("sia_initial_position", 0);
        String paginationUrl = intent.getStringExtra("sia_pagination_url");
        // Without a pagination URL, activity.storyLoader keeps whatever it already held, and that
        // value is passed to the adapter below.
        if (paginationUrl != null) {
            activity.storyLoader = new StoryLoader(paginationUrl, storyIds);
        }

        //Display this latest story to the user and update the view accordingly.
        activity.setupHeader();
        // The header and cover scroller are set up before the adapter is built, because the
        // adapter receives activity.coverScrollView.
        activity.setupCoverScroller(storyIds, initialPosition);

        activity.storyAdapter = new StoryInfoAdapter(
                activity,
                activity.readingListId,
                storyIds,
                story,
                isInLibrary,
                activity.storyLoader,
                activity.showUserWorksVersion,
                activity.customCoverUrl,
                activity.coverScrollView,
                new StoryPreviewListener(this));
        activity.storyListView.setAdapter(activity.storyAdapter);
        // Preloads the story after the initial one; for example, initial position 0 preloads index
        // 1.
        activity.preloadStory(storyIds, initialPosition + 1);
        activity.storyListView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public void onListChanged(String storyId, final String errorMessage) {
        // The log uses this listener's storyId field, not the storyId parameter.
        Logger.error(StoryInfoActivity.LOG_TAG, LogCategory.OTHER, "Error retrieving story, story id: " + this.storyId +
                ", error message: " + errorMessage);
        ThreadUtils.execute(new StoryErrorTask(this, errorMessage));
    }

    @Override
    public void onError(String errorMessage) {
        if (activity.isActivityStateValid()) {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
