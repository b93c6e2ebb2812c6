package wp.wattpad.discover.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.search.model.promoted.PromotedStory;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.adapters.AdapterItem;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Handles clicks on the story search results
 * and opens the info page of the selected story.
 */
class StorySearchClickListener implements AdapterView.OnItemClickListener {
    final StorySearchFragment fragment;

    StorySearchClickListener(StorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The cast assumes every non-null row is an AdapterItem.
        AdapterItem item = (AdapterItem) fragment.getListView().getAdapter().getItem(position);

        // Ignore invalid position
        if (item == null) {
            return;
        }

        if (item.isLoadingItem()) {
            return;
        }

        PromotedStory story = (PromotedStory) item.getData();
        String fullSelectedStoryId = story.story.getId();
        // The ID list starts with the selected story, followed by the other story results, for the
        // story info screen.
        List<String> restOfStoryIds = new ArrayList<String>();
        restOfStoryIds.add(fullSelectedStoryId);
        // Rows that are not PromotedStory instances are skipped. The loop stops one short of
        // the adapter count.
        for (int i = 0; i < fragment.getListView().getAdapter().getCount() - 1; i++) {
            Object currentListItem = fragment.getListView().getAdapter().getItem(i);
            if (currentListItem instanceof PromotedStory) {
                PromotedStory currentAdapterStory = (PromotedStory) currentListItem;
                restOfStoryIds.add(currentAdapterStory.story.getId());
            }
        }

        DiscoverSearchActivity activity = (DiscoverSearchActivity)fragment.q();
        // setInitialStory picks which of the passed IDs the story info screen opens on.
        Intent intent = StoryInfoIntentBuilder.forStories(activity, restOfStoryIds).setInitialStoryId(fullSelectedStoryId).build();
        activity.startActivity(intent);

        // Notify the result that it was clicked
        story.onClick();

        // Analytics tracking
        AnalyticsManager.getInstance().sendEvent("search", "story", null, "click",
                new KeyValuePair("storyid", story.story.getId()),
                new KeyValuePair("search", ((DiscoverSearchActivity)fragment.q()).getSearchBox().getText().toString()),
                new KeyValuePair("tags", ((DiscoverSearchActivity)fragment.q()).getSearchTags()),
                new KeyValuePair("position", String.valueOf(position)));
        // This log uses the same story ID as the analytics event above.
        Logger.log(StorySearchFragment.TAG, LogCategory.USER_INTERACTION,
                "Clicked on Discover Search results, story ID: " + story.story.getId());
    }
}
