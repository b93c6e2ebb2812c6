/*
 * Routes message-board item actions from the adapter to the owning ConversationsFragment. A
 * username click opens that profile. Comment and reply requests launch
 * ProfilePublicMessageEditActivity in reply mode with request code 100. Delete requests show a
 * yes/no dialog whose yes button hands off to DeleteEventClickListener, which reaches this
 * fragment again through profileFragment.
 */
package wp.wattpad.profile;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.models.Message;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class ProfileActivityFeedListener implements MessageBoardAdapter.Listener
{
	final ConversationsFragment profileFragment;

	ProfileActivityFeedListener(ConversationsFragment profileFragment)
	{
		this.profileFragment = profileFragment;
	}

	@Override
	public void onUsernameClicked(String username)
	{
		Logger.log(ConversationsFragment.LOG_TAG, LogCategory.USER_INTERACTION, "Clicked on activity feed event user avatar or name to view user profile: " + username);
		ConversationsFragment.openProfile(profileFragment, username);
	}

	@Override
	public void onCommentActionRequested(MessageFeedItem activityFeedEvent, boolean hideKeyboard)
	{
		Logger.log(ConversationsFragment.LOG_TAG, LogCategory.USER_INTERACTION, "Clicked on reply button with activity feed event ID(" + activityFeedEvent.getId() + ") and message ID(" + activityFeedEvent.getMessage().getId() + ")");
		Intent writeActivity = new Intent(profileFragment.getActivity(), ProfilePublicMessageEditActivity.class);
		// Both reply paths send the REPLY constant minus one as the action type.
		writeActivity.putExtra("INTENT_MESSAGE_ACTION_TYPE", ProfilePublicMessageEditActivity.ActionType.REPLY - 1);
		writeActivity.putExtra("INTENT_PROFILE_OWNER_USERNAME", profileFragment.user.getUsername());
		// Here the interaction username comes from the feed event's user name, while
		// onReplyActionRequested takes it from the replied-to message author's username.
		writeActivity.putExtra("INTENT_INTERACTION_USERNAME", activityFeedEvent.getUser().getName());
		writeActivity.putExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM", activityFeedEvent.getMessage());
		// The extra is added only when hideKeyboard is true; otherwise it is left out entirely.
		if (hideKeyboard) {
			writeActivity.putExtra("INTENT_HIDE_KEYBOARD_AT_START", true);
		}
		// Request code 100 is shared by both reply paths, so the fragment's result handling cannot
		// tell them apart by code.
		profileFragment.startActivityForResult(writeActivity, 100);
	}

	@Override
	public void onReplyActionRequested(Message parentMessage, Message scrollToMessage)
	{
		Logger.log(ConversationsFragment.LOG_TAG, LogCategory.USER_INTERACTION, "Clicked on reply button with message ID(" + parentMessage.getId() + ") and reply ID(" + scrollToMessage.getId() + ")");
		Intent replyToActivity = new Intent(profileFragment.getActivity(), ProfilePublicMessageEditActivity.class);
		replyToActivity.putExtra("INTENT_MESSAGE_ACTION_TYPE", ProfilePublicMessageEditActivity.ActionType.REPLY - 1);
		replyToActivity.putExtra("INTENT_PROFILE_OWNER_USERNAME", profileFragment.user.getUsername());
		replyToActivity.putExtra("INTENT_INTERACTION_USERNAME", scrollToMessage.getUser().getUsername());
		replyToActivity.putExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM", parentMessage);
		// No hide-keyboard extra is set on this path.
		profileFragment.startActivityForResult(replyToActivity, 100);
	}

	@Override
	public void onEventDeleteRequested(FeedItem activityFeedEvent)
	{
		// getActivity() is used without a null check, so this requires the fragment to be
		// attached.
		AlertDialog.Builder builder = new AlertDialog.Builder(profileFragment.getActivity());
		// The no button only cancels the dialog, so nothing is deleted.
		builder.setMessage(R.string.delete_conversation_msg)
			   .setPositiveButton(profileFragment.getActivity().getString(R.string.yes), new DeleteEventClickListener(this, activityFeedEvent))
			   .setNegativeButton(profileFragment.getActivity().getString(R.string.no), (dialog, which) -> dialog.cancel());

		builder.create().show();
	}
}
