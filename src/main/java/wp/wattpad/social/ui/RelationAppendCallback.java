/*
 * Applies notifications loaded for the top of the list: they go to adapter.insertEvents and the
 * list scrolls to the first position. On success and on failure it clears isLoading, the refresh
 * spinner and the adapter's loading state, then updates the empty state. On failure it also shows
 * a refresh-failure snackbar when fragment.C() is not null.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import wp.wattpad.notifications.NotificationManager;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class RelationAppendCallback implements NotificationManager.Listener {

    final NotificationsFragment fragment;

    RelationAppendCallback(NotificationsFragment relationsFragment) {
        this.fragment = relationsFragment;
    }

    @Override
    public void onNotificationsLoaded(List<NotificationEvent> notifications, String newNextCursor) {
        FragmentActivity activity = fragment.q();
        if (!fragment.isActivityActive(activity)) {
            return;
        }

        // only update cursor if it is currently null
        if (fragment.nextCursor == null) {
            fragment.nextCursor = newNextCursor;
        }

        // An empty result still refreshes the adapter but does not scroll the list.
        if (notifications.isEmpty()) {
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter.insertEvents(notifications, true);
            fragment.recyclerView.smoothScrollToPosition(0);
        }

        // These resets run on both branches, so the spinner and loading state stop even when
        // nothing new arrived.
        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);

        fragment.adapter.setLoading(false);
        fragment.updateEmptyState();
    }

    @Override
    public void onNotificationsError() {
        if (!fragment.isActivityActive(fragment.q())) {
            return;
        }

        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);

        fragment.adapter.setLoading(false);
        fragment.updateEmptyState();

        if (fragment.C() != null) {
            SnackbarUtils.showSnackbar(fragment.C(), R.string.refresh_failure);
        }
    }
}
