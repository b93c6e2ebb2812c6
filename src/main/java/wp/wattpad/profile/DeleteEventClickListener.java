/*
 * Handles the yes button of the delete-confirmation dialog for one feed event. It logs the click
 * and asks MessageBoardApi to delete the event under the profile owner's username, with a
 * DeleteEventCallback that reports back to the fragment.
 */
package wp.wattpad.profile;

import android.content.DialogInterface;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DeleteEventClickListener implements DialogInterface.OnClickListener
{
	final ProfileActivityFeedListener parentListener;
	final FeedItem event;

	DeleteEventClickListener(ProfileActivityFeedListener parentListener, FeedItem event)
	{
		this.parentListener = parentListener;
		this.event = event;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Logger.log(ConversationsFragment.LOG_TAG, LogCategory.USER_INTERACTION, "Clicked on activity feed popup menu Delete for event: " + event.getId());
		MessageBoardApi.deleteActivityFeedEvent(parentListener.profileFragment.user.getUsername(), event, new DeleteEventCallback(this));
		// The dialog closes right away; the outcome arrives later through the callback.
		dialog.cancel();
	}
}
