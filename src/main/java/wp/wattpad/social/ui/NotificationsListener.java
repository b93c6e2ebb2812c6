/*
 * Updates NotificationsFragment when the notification manager finishes a request, returning early
 * if the fragment's activity is not active. A successful load adds the events to the adapter and
 * stores the next cursor. Both outcomes clear the loading flag, the refresh spinner and the
 * adapter's loading state, then refresh the empty view.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

class NotificationsListener implements wp.wattpad.notifications.NotificationManager.Listener {
    final NotificationsFragment fragment;

    NotificationsListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotificationsLoaded(List<wp.wattpad.notifications.events.NotificationEvent> notifications, String next) {
        FragmentActivity activity = fragment.q();

        if (!fragment.isActivityActive(activity))
            return;

        fragment.adapter.addEvents(notifications);
        // Stored as given, including null.
        fragment.nextCursor = next;
        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.adapter.setLoading(false);
        fragment.updateEmptyView();
    }

    @Override
    public void onNotificationsError() {
        FragmentActivity activity = fragment.q();

        if (!fragment.isActivityActive(activity)) {
            return;
        }

        // The error path adds no events and keeps the previous cursor.
        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.adapter.setLoading(false);
        fragment.updateEmptyView();
    }

}
