package wp.wattpad.profile;

import android.app.Activity;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Delete results may arrive after the screen has gone. Each callback checks that the activity
 * exists and is not finishing before touching the UI. Made either for the message board (from a
 * DeleteEventClickListener) or for the activity feed (from a DeleteEventConfirmListener).
 */
class DeleteEventCallback implements MessageBoardApi.DeleteEventListener
{
	final DeleteEventClickListener deleteListener;
	final DeleteEventConfirmListener confirmListener;

	DeleteEventCallback(DeleteEventClickListener parentListener)
	{
		deleteListener = parentListener;
		confirmListener = null;
	}

	DeleteEventCallback(DeleteEventConfirmListener confirmListener) {
		this.deleteListener = null;
		this.confirmListener = confirmListener;
	}

	@Override
	public void onDeleted(FeedItem event)
	{
		if (deleteListener == null) {
			onActivityFeedEventDeleted(event);
			return;
		}
		Activity activity = deleteListener.parentListener.profileFragment.getActivity();
		if (activity != null && !activity.isFinishing())
		{
			// The snackbar only appears when the adapter actually removed the event. An event that
			// is no longer listed gives no feedback.
			if (deleteListener.parentListener.profileFragment.feedAdapter != null && deleteListener.parentListener.profileFragment.feedAdapter.removeEvent(event)) {
				if (deleteListener.parentListener.profileFragment.getView() != null) {
					SnackbarUtils.showSnackbar(deleteListener.parentListener.profileFragment.getView(), R.string.profile_activity_feed_deleted);
				}
			}
		}
	}

	private void onActivityFeedEventDeleted(FeedItem event) {
		Activity activity = confirmListener.owner.fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			if (confirmListener.owner.fragment.adapter != null) {
				// The confirmation snackbar shows only when the event was actually found and
				// removed from the adapter.
				if (confirmListener.owner.fragment.adapter.removeEvent(event)) {
					if (confirmListener.owner.fragment.getView() != null) {
						SnackbarUtils.showSnackbar(confirmListener.owner.fragment.getView(), R.string.profile_activity_feed_deleted);
					}
				}
			}
		}
	}

	/**
	 * The error's message is shown as a snackbar, only while the host activity is still alive and
	 * a content view exists.
	 */
	@Override
	public void onError(String message)
	{
		if (deleteListener != null) {
			Activity activity = deleteListener.parentListener.profileFragment.getActivity();
			if (activity != null && !activity.isFinishing() && deleteListener.parentListener.profileFragment.getView() != null) {
				SnackbarUtils.showSnackbar(deleteListener.parentListener.profileFragment.getView(), message);
			}
			return;
		}
		Activity activity = confirmListener.owner.fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			if (confirmListener.owner.fragment.getView() != null) {
				SnackbarUtils.showSnackbar(confirmListener.owner.fragment.getView(), message);
			}
		}
	}
}
