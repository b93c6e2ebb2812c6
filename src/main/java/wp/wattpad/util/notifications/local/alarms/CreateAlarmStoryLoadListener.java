/*
 * Turns the result of loading the story named by a CreateNotificationAlarm into a local
 * notification, or reports that the alarm was cancelled or failed. onLoaded checks that the loaded
 * story's id matches the alarm's story id and then looks up the user's own copy through the
 * my-story service. With that copy it builds a notification whose click broadcast carries the
 * copy. Each outcome is posted to the UI thread as CreateAlarmReadyRunnable,
 * CreateAlarmCancelRunnable or CreateAlarmFailedRunnable, and each is constructed with this
 * object.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.loader.StoryLoadListener;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.local.LocalNotificationClickReceiver;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class CreateAlarmStoryLoadListener
    implements StoryLoadListener
{

    final CreateNotificationAlarm alarm;
    final NotificationAlarm.Listener listener;
    final Context context;

    CreateAlarmStoryLoadListener(CreateNotificationAlarm createAlarm, NotificationAlarm.Listener alarmListener, Context appContext)
    {
        alarm = createAlarm;
        listener = alarmListener;
        context = appContext;
    }

    @Override
    public void onLoaded(Object result)
    {
        Story story = (Story)result;
        String matchingId;
        // If the loaded story's id differs from the alarm's story id, matchingId stays null and
        // the alarm is cancelled below without a lookup.
        if (alarm.storyId.equals(story.getId()))
        {
            matchingId = alarm.storyId;
        } else
        {
            matchingId = null;
        }
        MyStory myStory;
        if (matchingId != null)
        {
            myStory = AppState.getAppComponent().myStoryService().getStory(matchingId);
        } else
        {
            myStory = null;
        }
        // Reached both on an id mismatch and when the my-story service has no copy for the id;
        // either way the cancel runnable runs, not the failed one.
        if (myStory == null)
        {
            ThreadUtils.runOnUiThread(new CreateAlarmCancelRunnable(this));
            return;
        } else
        {
            Intent intent = new Intent(AppState.getContext(), LocalNotificationClickReceiver.class);
            // One notification id serves as the extra, the notification id and the PendingIntent
            // request code, so re-dispatching the same stage replaces the earlier pending intent's
            // extras under FLAG_UPDATE_CURRENT.
            intent.putExtra("extra_id", alarm.getNotificationId());
            intent.putExtra("extra_data", myStory);
            WattpadNotification notification = new WattpadNotification(AppState.getContext(), alarm.getNotificationId(), NotificationChannelType.DEFAULT);
            String title = context.getString(R.string.create_notification_title_text);
            String message;
            // A published story gets message1 and an unpublished one gets message2, which matches
            // the split createIntent makes later.
            if (story.isPublished())
            {
                message = context.getString(R.string.create_notification_message1_text);
            } else
            {
                message = context.getString(R.string.create_notification_message2_text);
            }
            // loadBitmap returns the image directly, so the cover load finishes here before the
            // notification content is set.
            Bitmap cover = ImageLoader.forContext(context).url(story.getCoverUrl()).enableCircleCrop().loadBitmap(-1, -1);
            notification.setContent(title, message, context.getString(R.string.create_notification_ticker_text), ImageManager.cropCenter(cover), PendingIntent.getBroadcast(context, alarm.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            ThreadUtils.runOnUiThread(new CreateAlarmReadyRunnable(this, notification));
            return;
        }
    }

    @Override
    public void onLoadFailed(Object error)
    {
        // A load failure goes to the failed runnable, which is kept apart from the cancel path
        // used when the story is not the user's own.
        ThreadUtils.runOnUiThread(new CreateAlarmFailedRunnable(this));
    }
}
