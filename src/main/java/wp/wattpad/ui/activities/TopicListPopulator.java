/*
 * Fills the activity's topic row from a raw list of topic strings, each wrapped as a TAG-type
 * TopicListItem, and does nothing once the activity state is no longer valid. When the adapter
 * ends up with no items, the row is hidden and the content area is sized to fit below the header.
 */
package wp.wattpad.ui.activities;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.util.UiHelper;

class TopicListPopulator implements Runnable
{
	final ReadingListStoriesActivity activity;
	final List topics;

	TopicListPopulator(ReadingListStoriesActivity activity, List topics)
	{
		this.activity = activity;
		this.topics = topics;
	}

	@Override
	public void run()
	{
		if (!activity.isActivityStateValid())
		{
			return;
		}

		List<TopicListItem> topicListItems = new ArrayList<>();
		// The raw list is cast unchecked, so a non-String element fails here with
		// ClassCastException.
		for (String topic : (List<String>)topics)
		{
			topicListItems.add(new TopicListItem(topic, TopicListItem.Type.TAG));
		}
		activity.topicsAdapter.setTopics(topicListItems);
		activity.topicsRecyclerView.setAdapter(activity.topicsAdapter);

		if (activity.topicsAdapter.getItemCount() != 0)
		{
			activity.topicsRecyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			// No topics: give the content the screen height left below the header
			activity.topicsRecyclerView.setVisibility(View.GONE);
			activity.contentContainer.setContentHeight(Math.round(UiHelper.getScreenHeightPx(activity) - activity.headerView.getHeight()));
		}
	}
}
