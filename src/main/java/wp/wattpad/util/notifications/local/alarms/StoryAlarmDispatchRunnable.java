/*
 * Builds the continue-reading notification by looking up the alarm's story, loading its cover
 * bitmap synchronously and putting the story title into the message. The display callback is then
 * posted to the UI thread. When the story lookup gives null,
 * StoryNotificationAlarm.notifyCancelled reports the cancellation instead and nothing is built.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.local.LocalNotificationClickReceiver;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Builds the continue-reading notification off the UI thread. A story no longer on the device
 * cancels the alarm.
 */
class StoryAlarmDispatchRunnable implements Runnable
{
    final StoryNotificationAlarm alarm;
    final NotificationAlarm.Listener listener;
    final Context context;

    StoryAlarmDispatchRunnable(StoryNotificationAlarm alarm, NotificationAlarm.Listener listener, Context context)
    {
        this.alarm = alarm;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run()
    {
        Story story = AppState.getAppComponent().storyService().getStoryById(alarm.storyId);
        // A null story ends the dispatch before any intent or notification is created.
        if (story == null)
        {
            StoryNotificationAlarm.notifyCancelled(alarm, listener);
            return;
        }
        Intent intent = new Intent(AppState.getContext(), LocalNotificationClickReceiver.class);
        intent.putExtra("extra_id", alarm.getNotificationId());
        WattpadNotification notification = new WattpadNotification(context, alarm.getNotificationId(), NotificationChannelType.DEFAULT);
        String message = context.getString(R.string.story_notification_message_text, story.getTitle());
        // The cover bitmap is loaded synchronously inside this run, so the run blocks until the
        // image arrives; the -1 arguments are passed as they stand.
        notification.setContent(context.getString(R.string.story_notification_title_text), message, message,
                ImageLoader.forContext(context).url(story.getCoverUrl()).loadBitmap(-1, -1),
                PendingIntent.getBroadcast(context, alarm.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Only the listener call moves to the UI thread; all the building above stays on whatever
        // thread runs this runnable.
        ThreadUtils.runOnUiThread(() -> listener.onAlarmDisplayed(alarm, notification));
    }
}
