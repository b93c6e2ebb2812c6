/*
 * Handles the outcome of loading one of the user's own stories after a carousel tap. Success opens
 * that story's settings screen, and failure opens the own-stories list instead; both are started
 * for a result with request code 3. Either way the loading dialog is dismissed first. Nothing is
 * started unless the context is a WattpadActivity that is neither finishing nor destroyed.
 */
package wp.wattpad.profile.models.viewHolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.create.ui.activities.MyStoriesActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.ui.activities.base.WattpadActivity;

class MyStoryLoadListener implements BaseStoryService.StoryListener<MyStory>
{
	final WorksStoryClickListener clickListener;
	final Dialog dialog;
	
	MyStoryLoadListener(WorksStoryClickListener clickListener, Dialog dialog)
	{
		this.clickListener = clickListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onStory(MyStory story)
	{
		// The dialog is dismissed before the activity check, so it is closed even when the screen
		// is gone.
		dialog.dismiss();
		
		if (!(clickListener.holder.context instanceof WattpadActivity) || ((WattpadActivity) clickListener.holder.context).isFinishing() || ((WattpadActivity) clickListener.holder.context).isDestroyed())
		{
			return;
		}
		
		// The loaded story and its isPublished value are passed to the settings screen, with null
		// as the third argument.
		Intent intent = CreateStorySettingsActivity.newIntent(clickListener.holder.context, story, null, story.isPublished());
		((Activity) clickListener.holder.context).startActivityForResult(intent, 3);
	}
	
	@Override
	public void onStoryError(String storyId, String errMsg)
	{
		dialog.dismiss();
		
		if (!(clickListener.holder.context instanceof WattpadActivity) || ((WattpadActivity) clickListener.holder.context).isFinishing() || ((WattpadActivity) clickListener.holder.context).isDestroyed())
		{
			return;
		}
		
		// The fallback is the same screen and extra that WorksClickListener opens on the owner's
		// profile.
		Intent intent = new Intent(clickListener.holder.context, MyStoriesActivity.class);
		intent.putExtra("launched_from_profile", true);
		((Activity) clickListener.holder.context).startActivityForResult(intent, 3);
	}
}
