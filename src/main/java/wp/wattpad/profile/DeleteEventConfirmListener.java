/*
 * Confirms deletion of one activity-feed item from a dialog. When the positive button is clicked
 * it logs the tap and asks MessageBoardApi to delete the item for the username on the owner's
 * fragment. DeleteEventCallback, built from this listener, receives the outcome.
 */
package wp.wattpad.profile;

import android.content.DialogInterface;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DeleteEventConfirmListener implements DialogInterface.OnClickListener {
    final ActivityFeedClickListener owner;
    final FeedItem event;

    DeleteEventConfirmListener(ActivityFeedClickListener handler, FeedItem event) {
        owner = handler;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(
                ActivityFeedFragment.TAG,
                LogCategory.USER_INTERACTION,
                "Clicked on activity feed popup menu Delete for event: " + event.getId());


        MessageBoardApi.deleteActivityFeedEvent(
                owner.fragment.user.getUsername(),
                event,
                new DeleteEventCallback(this));

        // The dialog is closed right after the request is sent, without waiting for the result.
        dialog.cancel();
    }
}
