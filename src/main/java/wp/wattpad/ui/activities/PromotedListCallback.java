/*
 * Handles the ad manager's answer on whether the activity's reading list is promoted, and updates
 * that list either way. On success it marks the list promoted, copies the list description and
 * each promoted story's id and cover into the activity, then posts a StoriesFetchRunnable to the
 * UI thread with the flight id and the list JSON. On failure it logs, marks the list not promoted,
 * hands a PromotionFailedRunnable to ThreadUtils.execute, and shows the list details, fetching
 * them first when the list has none yet.
 */
package wp.wattpad.ui.activities;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class PromotedListCallback implements NativeAdManager.AdListener<JSONObject>
{
	final ReadingListStoriesActivity activity;

	PromotedListCallback(ReadingListStoriesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(JSONObject promotedHubResponse)
	{
		activity.readingList.setPromoted(true);
		JSONObject list  = (JSONObject) JsonUtils.getJsonObjectOrDefault(promotedHubResponse, "list", (JSONObject) null);
		activity.readingList.setDescription(JsonUtils.getStringOrDefault(list, "description", (String) null));
		JSONArray stories = JsonUtils.getJsonArrayOrDefault(promotedHubResponse, "stories", (JSONArray) null);

		// A response without a stories array adds no promoted stories but still goes on to start
		// loading the list.
		if (stories != null)
		{
			for (int i = 0; i < stories.length(); i++)
			{
				JSONObject story = JsonUtils.getJsonObjectOrDefault(stories, i, (JSONObject) null);
				activity.addPromotedStory(JsonUtils.getStringOrDefault(story, "id", (String) null),
						JsonUtils.getStringOrDefault(story, "cover", (String) null));
			}
		}

		String flightId = JsonUtils.getStringOrDefault(promotedHubResponse, "flightId", (String) null);

		// Showing the sponsored header and starting the story load touch views, so they are posted
		// to the UI thread.
		ThreadUtils.runOnUiThread(new StoriesFetchRunnable(this, flightId, list));
	}

	@Override
	public void onAdFailed(NativeAdManager.AdFailureReason errorCode)
	{
		Logger.info(ReadingListStoriesActivity.TAG, "checkIfReadingListIsPromoted()", LogCategory.OTHER,
				"Failed to get promoted reading list for ID: " + activity.readingList.getId() + ": " + errorCode);

		activity.readingList.setPromoted(false);
		ThreadUtils.execute(new PromotionFailedRunnable(this));

		if (activity.readingList.getDetails() == null)
		{
			activity.readingListService.fetchDetails(activity.readingList.getId(), new ReadingListDetailsCallback(this));
		}
		else
		{
			activity.showDetails(activity.readingList.getDetails());
		}
	}
}
