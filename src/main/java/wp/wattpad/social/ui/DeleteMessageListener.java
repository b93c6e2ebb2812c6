/*
 * Links the delete confirmation dialog to NotificationsFragment.deleteMessage, passing the board
 * owner's username taken from the notification together with the message itself.
 */
package wp.wattpad.social.ui;

import android.content.DialogInterface;

import wp.wattpad.messaging.models.PublicMessage;
import wp.wattpad.notifications.models.MessageNotification;

/** "Yes" in the delete dialog deletes the message from its owner's board. */
class DeleteMessageListener implements DialogInterface.OnClickListener {
    final NotificationsFragment fragment;
    final MessageNotification notification;
    final PublicMessage publicMessage;

    DeleteMessageListener(NotificationsFragment fragment, MessageNotification notification, PublicMessage publicMessage) {
        this.fragment = fragment;
        this.notification = notification;
        this.publicMessage = publicMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The username is read through notification.message.owner, so the notification, its
        // message and its owner must all be non-null. The pressed button is not checked.
        fragment.deleteMessage(notification.message.owner.username, publicMessage);
    }
}
