/*
 * Opens story info for a tapped story search result, passing the IDs of every story in the list so
 * the info screen starts on the tapped one. The adapter rows are scanned to build that ID list,
 * the tapped story is told of the click through onClick, and then a click analytics event and a
 * log line are sent.
 */
package wp.wattpad.discover.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.search.model.promoted.PromotedStory;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.models.EventParameter;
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
        // Every non-null row is a PromotedStory; the loading footer gives null.
        Object item = fragment.getListView().getAdapter().getItem(position);

        // Ignore invalid position
        if (item == null) {
            return;
        }

        PromotedStory story = (PromotedStory) item;
        String fullSelectedStoryId = story.story.getId();
        // The tapped story goes first, then the others in adapter order, skipping the tapped one
        // by reference. For rows A, B, C and a footer with B tapped, the list is B, A, C.
        List<String> restOfStoryIds = new ArrayList<String>();
        restOfStoryIds.add(fullSelectedStoryId);
        // Rows that are not PromotedStory instances (the loading footer) are skipped.
        for (int i = 0; i < fragment.getListView().getAdapter().getCount(); i++) {
            Object currentListItem = fragment.getListView().getAdapter().getItem(i);
            if (currentListItem instanceof PromotedStory && currentListItem != item) {
                PromotedStory currentAdapterStory = (PromotedStory) currentListItem;
                restOfStoryIds.add(currentAdapterStory.story.getId());
            }
        }

        // Assumes the fragment is attached to a DiscoverSearchActivity; the same cast is repeated
        // for the search text and tags in the analytics event.
        DiscoverSearchActivity activity = (DiscoverSearchActivity)fragment.getActivity();
        Intent intent = StoryInfoIntentBuilder.forStories(activity, restOfStoryIds).setInitialStoryId(fullSelectedStoryId).build();
        activity.startActivity(intent);

        // Notify the result that it was clicked
        story.onClick();

        // Analytics tracking
        AnalyticsManager.getInstance().sendEvent("search", "story", null, "click",
                new EventParameter("storyid", story.story.getId()),
                new EventParameter("search", ((DiscoverSearchActivity)fragment.getActivity()).getSearchBox().getText().toString()),
                new EventParameter("tags", ((DiscoverSearchActivity)fragment.getActivity()).getSearchTags()),
                new EventParameter("position", position));
        Logger.log(StorySearchFragment.TAG, LogCategory.USER_INTERACTION,
                "Clicked on Discover Search results, story ID: " + story.story.getId());
    }
}
