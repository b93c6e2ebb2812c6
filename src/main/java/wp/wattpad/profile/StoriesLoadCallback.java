/*
 * Applies a page of a user's stories to the works list screen. Stories are converted to StoryItems
 * and handed to the adapter, the next page's address is stored on the activity, and the loading
 * flags are cleared. An empty first page shows the empty view instead. Nothing happens once the
 * activity is destroyed.
 */
package wp.wattpad.profile;

import android.text.TextUtils;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.util.SnackbarUtils;

class StoriesLoadCallback implements ProfileStoriesFetcher.StoriesCallback {
    final ProfileUserWorksListActivity activity;

    StoriesLoadCallback(ProfileUserWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoriesLoaded(List<Story> stories, String nextUrl) {
        if (!this.activity.isDestroyed()) {
            // The test uses the activity's previous nextUrl. An empty first page, with nextUrl
            // still null, shows the empty view; an empty later page still goes through the adapter
            // and ends paging with a null nextUrl.
            if (this.activity.nextUrl != null || !stories.isEmpty()) {
                List<StoryItem> storyItems = new ArrayList<>();
                for (Story story : stories) {
                    storyItems.add(StoryItem.fromStory(story));
                }
                this.activity.worksAdapter.setStories(storyItems);
                this.activity.nextUrl = nextUrl;
                this.activity.worksAdapter.setLoading(false);
                // hasMore follows the new nextUrl, so a response without one stops further pages.
                this.activity.worksAdapter.setHasMore(this.activity.nextUrl != null);
                this.activity.isLoading = false;
                return;
            }
            this.activity.worksAdapter.setLoading(false);
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.isLoading = false;
        }
    }

    @Override
    public void onStoriesError(String errorMessage) {
        if (!this.activity.isDestroyed()) {
            // Empty messages are not shown, but the adapter's loading state and isLoading are
            // reset either way.
            if (!TextUtils.isEmpty(errorMessage)) {
                SnackbarUtils.showSnackbar(this.activity.getRootView(), errorMessage);
            }
            this.activity.worksAdapter.setLoading(false);
            this.activity.isLoading = false;
        }
    }
}
