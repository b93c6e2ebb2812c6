/*
 * Builds the push notification manager and the local notification scheduler for injection.
 * Building the push manager first creates the app's notification channels.
 */
package wp.wattpad.util.notifications;

import android.app.NotificationManager;
import android.content.Context;

import wp.wattpad.notifications.NotificationCountManager;
import wp.wattpad.playservices.PlayServicesHelper;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.notifications.local.LocalNotificationScheduler;
import wp.wattpad.util.notifications.push.PushNotificationManager;

/**
 * Dagger module of the push notifications.
 */
public class NotificationsModule {

    /**
     * The notification channels are registered first, so that every push can be posted to its
     * channel.
     */
    public PushNotificationManager providePushNotifications(Context context, NotificationCountManager notificationCountManager,
                                                            PlayServicesHelper playServicesHelper, AccountManager accountManager,
                                                            PreferenceStore preferenceStore) {
        // Runs before the manager is built, so the channels exist by the time it can post; the
        // NotificationManager comes from the context's NOTIFICATION_SERVICE.
        new NotificationChannelCreator(context, (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createChannels();
        return new PushNotificationManager(context, notificationCountManager, playServicesHelper, accountManager, preferenceStore);
    }

    /**
     * Returns a new scheduler on every call; whether one is shared depends on how the module is
     * used.
     */
    public LocalNotificationScheduler provideLocalNotifier() {
        return new LocalNotificationScheduler();
    }
}
