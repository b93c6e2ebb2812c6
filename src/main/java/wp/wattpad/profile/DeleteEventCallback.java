package wp.wattpad.profile;

import android.app.Activity;

import wp.wattpad.activityfeed.ActivityFeedManager;
import wp.wattpad.activityfeed.models.ActivityFeedEvent;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Delete results may arrive after the screen has gone. Each callback checks that the activity
 * exists and is not finishing before touching the UI.
 */
class DeleteEventCallback implements ActivityFeedManager.DeleteEventListener
{
	final DeleteEventClickListener deleteListener;

	DeleteEventCallback(DeleteEventClickListener parentListener)
	{
		deleteListener = parentListener;
	}

	@Override
	public void onDeleted(ActivityFeedEvent event)
	{
		Activity activity = deleteListener.parentListener.profileFragment.getActivity();
		if (activity != null && !activity.isFinishing())
		{
			// The snackbar only appears when the adapter actually removed the event. An event that
			// is no longer listed gives no feedback.
			if (deleteListener.parentListener.profileFragment.conversationsAdapter != null && deleteListener.parentListener.profileFragment.conversationsAdapter.removeEvent(event)) {
				if (deleteListener.parentListener.profileFragment.getView() != null) {
					SnackbarUtils.showSnackbar(deleteListener.parentListener.profileFragment.getView(), R.string.profile_activity_feed_deleted);
				}
			}
		}
	}

	@Override
	public void onError(String eventId)
	{
		Activity activity = deleteListener.parentListener.profileFragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			// The eventId string itself is shown as the snackbar text.
			SnackbarUtils.showSnackbar(deleteListener.parentListener.profileFragment.getView(), eventId);
		}
	}
}
