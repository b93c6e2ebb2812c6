/*
 * Receives the outcome of resolving a topic push message's app link. The fields hold the title,
 * message, ticker, image URL and link for the runnables constructed with this object. On success
 * the resolved intent is wrapped in a broadcast to PushNotificationClickReceiver typed as topics
 * and handed, as a PendingIntent, to TopicNotificationRunnable. On error the link is logged as a
 * warning and TopicFallbackRunnable runs on a background thread, so unlike PushAppLinkCallback the
 * failure path still does more work.
 */
package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.threading.ThreadUtils;

class TopicAppLinkCallback
    implements AppLinkManager.IntentListener
{

    final PushNotificationManager manager;
    final Context context;
    final int requestCode;
    final WattpadNotification notification;
    final String title;
    final String message;
    final String ticker;
    final String imageUrl;
    final String appLink;

    TopicAppLinkCallback(PushNotificationManager pushManager, Context appContext, int code, WattpadNotification wattpadNotification, String titleText, String messageText, String tickerText, String image, String link)
    {
        manager = pushManager;
        context = appContext;
        requestCode = code;
        notification = wattpadNotification;
        title = titleText;
        message = messageText;
        ticker = tickerText;
        imageUrl = image;
        appLink = link;
    }

    @Override
    public void onError()
    {
        Logger.logWarning(PushNotificationManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("PushNotificationManager invalid app link: ").append(appLink).toString());
        // Runs after the warning, through ThreadUtils.execute, with this callback carrying the
        // title, message, ticker and image URL.
        ThreadUtils.execute(new TopicFallbackRunnable(this));
    }

    @Override
    public void onSuccess(Intent intent)
    {
        // Added before nesting so the flag reaches PushNotificationClickReceiver inside the
        // wrapped intent.
        intent.putExtra("INTENT_CLEAR_NOTIFICATION_CENTER", true);
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.putExtra("pnm_notification_intent", intent);
        // Always typed as topics here, whatever message produced the link.
        clickIntent.putExtra("pnm_notification_type", PushNotificationManager.NotificationType.topics.name());
        // Keyed by requestCode as in PushAppLinkCallback.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ThreadUtils.execute(new TopicNotificationRunnable(this, broadcast));
    }
}
