package wp.wattpad.util.notifications.common;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts and removes the app's system notifications by id.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    /**
     * Posting again under an id that is shown replaces that notification.
     */
    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }
}
