/*
 * Applies a loaded notifications page by passing it to adapter.addEvents and taking the new
 * cursor. Unlike RelationAppendCallback, it replaces a cursor that is already set. On success and
 * on failure it clears isLoading, the refresh spinner and the adapter's loading state, then
 * updates the empty state. On failure it also shows a refresh-failure snackbar when fragment.C()
 * is not null.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import wp.wattpad.notifications.NotificationManager;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class RelationRefreshCallback implements NotificationManager.Listener {

    final NotificationsFragment fragment;

    RelationRefreshCallback(NotificationsFragment relationsFragment) {
        this.fragment = relationsFragment;
    }

    @Override
    public void onNotificationsLoaded(List<NotificationEvent> notifications, String newNextCursor) {
        FragmentActivity activity = fragment.q();
        if (!fragment.isActivityActive(activity)) {
            return;
        }

        fragment.adapter.addEvents(notifications);
        // Overwritten unconditionally, whatever value it held before.
        fragment.nextCursor = newNextCursor;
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
