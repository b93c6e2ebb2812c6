/*
 * Opens the external covers app for a story and sends its result back to a listener. pickCover
 * stores the request code and builds a view Intent with the story id, the URL-encoded title and
 * the logged-in user name. If no app handles that Intent, the user is sent to the covers app's
 * store listing instead. The host Activity must pass its onActivityResult calls here. A call with
 * a matching code reaches the listener at most once, either with a cover URL or as cancelled, and
 * then the listener is dropped.
 */
package wp.wattpad.covers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;

public class CoverPicker
{
	private CoverPickerListener pickerListener;
	private Activity parentActivity;
	private int requestCode;

	public CoverPicker(Activity parentActivity)
	{
		// pickCover rejects negative codes, so -1 can match no real request, and onActivityResult
		// returns false until a pick starts.
		requestCode = -1;

		if (parentActivity == null)
		{
			throw new IllegalArgumentException("A non-null parent Activity is required.");
		}

		this.parentActivity = parentActivity;
	}

	public void pickCover(int requestCode, Story story, CoverPickerListener pickerListener)
	{
		if (requestCode < 0)
		{
			throw new IllegalArgumentException("A non-negative request code is required.");
		}

		if (pickerListener == null)
		{
			throw new IllegalArgumentException("A non-null photo picker listener is required.");
		}

		this.requestCode = requestCode;

		String username = AppState.getAppComponent().accountManager().getLoginUserName();

		Uri uri = Uri.parse("wattpadcovers://import?storyId=" + story.getId() + "&title=" + URLEncoder.encode(story.getTitle()) + "&username=" + URLEncoder.encode(username));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			parentActivity.startActivityForResult(intent, requestCode);
			// The listener is kept only after the launch succeeds, so a store-listing fallback
			// leaves no listener from this call waiting for a result.
			this.pickerListener = pickerListener;
		}
		catch (ActivityNotFoundException e)
		{
			// The covers app is not installed: send the user to its store listing
			try
			{
				parentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlManager.getMarketUrl("wp.wattpad.covers"))));
			}
			catch (ActivityNotFoundException marketNotFound)
			{
				// This is the second fallback: it opens the web form of the listing when no app
				// handles the market URL.
				Activity activity = parentActivity;
				String playStoreUrl = UrlManager.getPlayStoreUrl("wp.wattpad.covers");
				UiHelper.openUrl(activity, playStoreUrl);
			}
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean shouldHandle = false;

		if (requestCode == this.requestCode)
		{
			String coverUrl;

			// Any other code, a null Intent or a missing COVER_URL ends
			// in onCancelled below.
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				coverUrl = data.getStringExtra("COVER_URL");
				if (coverUrl != null && pickerListener != null)
				{
					pickerListener.onCoverSelected(coverUrl);
					// Clearing the listener here and in the cancel branch means a repeated result
					// with the same code returns false instead of notifying twice.
					pickerListener = null;
					shouldHandle = true;
				}
			}

			// They cancelled
			if (!shouldHandle && pickerListener != null)
			{
				pickerListener.onCancelled();
				pickerListener = null;
				shouldHandle = true;
			}
		}

		return shouldHandle;
	}

	public interface CoverPickerListener
	{
		void onCancelled();

		void onCoverSelected(String strImageUri);
	}
}
