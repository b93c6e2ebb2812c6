/*
 * Receives story search results, fills both the stories tab and the tag results tab, and merges
 * result tags into the activity's tag strip. Successful results go through onResultsLoaded. The
 * Throwable handler hides progress bars and shows the error. The disposable handler replaces the
 * activity's searchDisposable.
 */
package wp.wattpad.discover.search.ui;

import android.view.View;

import wp.wattpad.discover.search.model.SearchResults;
import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Handle events for displaying search results.
 */
class SearchResultsObserver implements io.b.tragedy<Object>
{
    final DiscoverSearchActivity activity;

    SearchResultsObserver(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(Throwable e)
    {
        // Errors are handled only while the stories fragment is attached, and isLoadingStories is
        // reset only in that case.
        if (activity.storiesFragment != null && activity.storiesFragment.isEmptyState()) {
            if (activity.storiesFragment.getProgressBar() != null) {
                activity.storiesFragment.getProgressBar().setVisibility(View.GONE);
            }

            if (activity.tagResultsFragment.getProgressBar() != null) {
                activity.tagResultsFragment.getProgressBar().setVisibility(View.GONE);
            }

            activity.isLoadingStories = false;
            SnackbarUtils.showError(activity.getContentContainer(), e.getMessage());
        }
    }

    @Override
    public void c_(Object object)
    {
        // The delivered value must be a SearchResults.
        onResultsLoaded((SearchResults) object);
    }

    @Override
    public void a(io.b.b.anecdote d)
    {
        activity.searchDisposable.a();
        activity.searchDisposable = d;
    }

    /**
     * This method displays search results
     *
     * @param results SearchResults object containing search results
     */
    public void onResultsLoaded(SearchResults results)
    {
        boolean isStoriesList = activity.storiesFragment != null && activity.storiesFragment.isEmptyState();
        boolean isStoriesTags = activity.tagResultsFragment != null && activity.tagResultsFragment.isEmptyState();

        // When neither the stories tab nor the tag results tab is attached, nothing is done, not
        // even tag merging.
        if (!isStoriesList && !isStoriesTags) {
            return;
        }

        // Only add tags that haven't been shown yet
        for (DiscoverSearchActivity.Tag tag : results.getTags()) {
            // tagNames dedupes by name across pages: with romance already shown and results
            // romance and fantasy, only fantasy is added to tags.
            if (!activity.tagNames.contains(tag.getName())) {
                activity.tags.add(tag);
                activity.tagNames.add(tag.getName());
            }
        }

        activity.tagAdapter.setTags(activity.tags);
        // The AddTag entry is added again after every setTags call, so it ends the strip.
        activity.tagAdapter.addTag(new DiscoverSearchActivity.Tag(activity.getString(R.string.new_tag), DiscoverSearchActivity.Tag.Type.AddTag));

        // Tab constants start at 1 while pager positions start at 0, so TAB_ONE - 1 is position 0.
        if (activity.viewPager.getCurrentItem() == SearchListFragment.Tab.TAB_ONE - 1) {
            activity.setTagListVisible(true);
            activity.setTagHeaderVisible(true);
        }

        if (isStoriesList && activity.storiesFragment.getProgressBar() != null) {
            activity.storiesFragment.getProgressBar().setVisibility(View.GONE);
        }

        if (isStoriesTags && activity.tagResultsFragment.getProgressBar() != null) {
            activity.tagResultsFragment.getProgressBar().setVisibility(View.GONE);
        }

        if (isStoriesList && activity.storiesFragment.getListView() != null) {
            activity.storiesFragment.getListView().setLoadingFooterVisible(false);
        }

        if (isStoriesList && activity.storiesFragment.getStoryAdapter() != null) {
            activity.storiesFragment.getStoryAdapter().addStories(results.getStories());
            // No-results depends on the adapter's whole contents, so an empty later page does not
            // show it.
            activity.storiesFragment.setNoResultsVisible(activity.storiesFragment.getStoryAdapter().isEmpty());

            // The next page URL comes straight from the results; isLoadingStories is cleared here
            // only when the story adapter exists.
            activity.storiesNextUrl = results.getNextUrl();
            activity.isLoadingStories = false;

            if (!activity.storiesFragment.getStoryAdapter().getAddStoryRequests().c()) {
                activity.storiesFragment.getStoryAdapter().getAddStoryRequests().b((story) -> showAddStoryDialog(story));
            }
        }

        if (isStoriesTags && activity.tagResultsFragment.getTagAdapter() != null) {
            // The tag adapter gets the current search box text along with this page's tags.
            String searchQuery = String.valueOf(activity.searchBox.getText());
            activity.tagResultsFragment.getTagAdapter().setTags(searchQuery, results.getTags());
            activity.tagResultsFragment.getTagAdapter().notifyDataSetChanged();
            activity.tagResultsFragment.setNoResultsVisible(activity.tagResultsFragment.getTagAdapter().isEmpty());
        }
    }

    /**
     * Does nothing when tuple.a is null; otherwise tuple.a is cast to Story and shown in an
     * AddStoryDialogFragment under the tag add_story_dialog_fragment.
     */
    private void showAddStoryDialog(androidx.core.g.autobiography tuple)
    {
        if (tuple.a != null) {
            AddStoryDialogFragment dialog = AddStoryDialogFragment.newInstance((Story) tuple.a);
            dialog.a(activity.k(), "add_story_dialog_fragment");
        }
    }
}
