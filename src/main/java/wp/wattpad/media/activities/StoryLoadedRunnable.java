/*
 * Applies the result of a story load to the slideshow activity held by the callback. A null story
 * shows an error toast and closes the activity. Otherwise it stores the story and part, sets
 * isMyStory, dismisses the loader, refreshes content and invalidates the options menu.
 */
package wp.wattpad.media.activities;

import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class StoryLoadedRunnable implements Runnable
{
	final StoryLoadCallback host;
	final Story story;
	final Part part;

	StoryLoadedRunnable(StoryLoadCallback host, Story story, Part part)
	{
		this.host = host;
		this.story = story;
		this.part = part;
	}

	@Override
	public void run()
	{
		// When the activity state is not valid, the result is dropped entirely.
		if (host.activity.isActivityStateValid())
		{
			if (story == null)
			{
				ToastUtils.showToast(R.string.reader_media_headerview_general_error);
				host.activity.finish();
			}
			else
			{
				host.activity.story = story;
				host.activity.part = part;

				String storyUsername = story.getUsername();
				// With an empty username, isMyStory keeps whatever value it had before.
				if (!TextUtils.isEmpty(storyUsername))
				{
					host.activity.isMyStory = storyUsername.equals(AppState.getAppComponent().getAccountManager().getLoginUserName());
				}

				// Story, part and isMyStory are set before the refresh and menu invalidation that
				// follow.
				host.loader.dismiss();
				MediaSlideshowActivity.refreshContent(host.activity);
				host.activity.invalidateOptionsMenu();
			}
		}
	}
}
