/*
 * Runs on the UI thread after a promoted reading list response and starts loading the list's
 * stories with the ad flight id. While the activity is neither finishing nor destroyed, it first
 * shows the sponsored header and ad label. It also applies a non-empty ad label text and stores
 * the sponsor image URL from the list JSON before loading that image. Otherwise it skips all view
 * work and only starts the load.
 */
package wp.wattpad.ui.activities;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoriesFetchRunnable implements Runnable
{

	final PromotedListCallback callback;
	final String flightId;
	final JSONObject listJson;

	StoriesFetchRunnable(PromotedListCallback callback, String flightId, JSONObject listJson)
	{
		this.callback = callback;
		this.flightId = flightId;
		this.listJson = listJson;
	}

	@Override
	public void run()
	{
		if(!callback.activity.isFinishing() && !callback.activity.isDestroyed())
		{
			Logger.info(ReadingListStoriesActivity.TAG, "checkIfReadingListIsPromoted()", LogCategory.OTHER,
					"Will now fetch the stories for reading list: " + callback.activity.readingList.getId());

			callback.activity.sponsoredHeader.setVisibility(View.VISIBLE);
			callback.activity.adLabelView.setVisibility(View.VISIBLE);

			String adLabel = JsonUtils.getStringOrDefault(listJson, "adLabel", (String) null);
			// An empty or missing label leaves the label view's current text in place.
			if(!TextUtils.isEmpty(adLabel))
			{
				callback.activity.adLabelView.setText(adLabel);
			}
			callback.activity.sponsorImageUrl = JsonUtils.getStringOrDefault(listJson, "sponsorImageUrl", (String) null);
			callback.activity.loadSponsorImage();

			callback.activity.storiesLoader.loadStories(callback.activity.readingList.getId(), flightId);
		}
		else
		{
			callback.activity.storiesLoader.loadStories(callback.activity.readingList.getId(), flightId);
		}
	}
}
