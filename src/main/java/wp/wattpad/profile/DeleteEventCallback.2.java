package wp.wattpad.profile;

import android.app.Activity;

import wp.wattpad.feed.FeedEventManager;
import wp.wattpad.feed.models.FeedEvent;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Applies a delete result to the activity feed, unless the host activity is gone or finishing.
 */
class DeleteEventCallback implements FeedEventManager.DeleteListener {
    final DeleteEventConfirmListener confirmListener;

    DeleteEventCallback(DeleteEventConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onDeleted(FeedEvent event) {
        Activity activity = confirmListener.owner.fragment.getHostActivity();
        if (activity != null && !activity.isFinishing()) {
            if (confirmListener.owner.fragment.adapter != null) {
                // The confirmation snackbar shows only when the event was actually found and
                // removed from the adapter.
                if (confirmListener.owner.fragment.adapter.removeEvent(event)) {
                    if (confirmListener.owner.fragment.getContentView() != null) {
                        SnackbarUtils.showSnackbar(confirmListener.owner.fragment.getContentView(), R.string.profile_activity_feed_deleted);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        // Errors are shown as a snackbar only while the host activity is still alive and a content
        // view exists.
        Activity activity = confirmListener.owner.fragment.getHostActivity();
        if (activity != null && !activity.isFinishing()) {
            if (confirmListener.owner.fragment.getContentView() != null) {
                SnackbarUtils.showSnackbar(confirmListener.owner.fragment.getContentView(), message);
            }
        }
    }
};
