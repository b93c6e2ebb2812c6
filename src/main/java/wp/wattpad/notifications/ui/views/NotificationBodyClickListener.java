/*
 * Handles clicks on a notification's body text. The first click on a group whose seen flag is
 * false lifts the body's line cap and sets the flag. Every click after that passes the entry to
 * the Listener callback. The seen flag lives on the shared group object, so the order of clicks
 * decides what a click does.
 */
package wp.wattpad.notifications.ui.views;

import android.view.View;
import android.widget.PopupMenu;

import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.ui.views.EllipsizingTextView;

final class NotificationBodyClickListener implements View.OnClickListener {
    final EllipsizingTextView bodyText;
    final NotificationEvent notificationGroup;
    final NotificationView notificationView;
    final NotificationView.Listener notificationCallback;
    final NotificationEvent notificationEntry;
    final PopupMenu.OnMenuItemClickListener menuItemClickListener;

    // The first click expands the body text, later clicks go to the callback
    @Override
    public final void onClick(View v) {
        if (!this.notificationGroup.seen) {
            EllipsizingTextView textView = bodyText;
            textView.setMaxLines(Integer.MAX_VALUE);
            // Setting the flag only after expanding means a click never both expands and opens.
            // The next click on this group goes to the callback.
            this.notificationGroup.seen = true;
        } else {
            this.notificationCallback.onNotificationClicked(this.notificationEntry);
        }
    }

    /**
     * Stores all six references as passed. Nothing here checks them for null, so a null bodyText,
     * group or callback fails later, inside onClick.
     */
    NotificationBodyClickListener(EllipsizingTextView bodyText, NotificationEvent notificationGroup, NotificationView notificationView,
            NotificationView.Listener notificationCallback, NotificationEvent notificationEntry,
            PopupMenu.OnMenuItemClickListener menuItemClickListener) {
        this.bodyText = bodyText;
        this.notificationGroup = notificationGroup;
        this.notificationView = notificationView;
        this.notificationCallback = notificationCallback;
        this.notificationEntry = notificationEntry;
        this.menuItemClickListener = menuItemClickListener;
    }
}
