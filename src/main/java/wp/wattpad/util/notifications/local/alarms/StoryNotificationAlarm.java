/*
 * A NotificationAlarm for a single story that always uses notification id 900. Under the base
 * equals, any two story alarms compare equal whatever their story or time. The JSON form adds the
 * story id under "notification_story". dispatch hands the work to StoryAlarmDispatchRunnable on a
 * background thread through ThreadUtils.execute, and a click opens the reader on the stored story.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.threading.ThreadUtils;

public final class StoryNotificationAlarm extends NotificationAlarm
{

    String storyId;

    public StoryNotificationAlarm(Date date, String id)
    {
        super(900, date);
        storyId = id;
    }

    public StoryNotificationAlarm(JSONObject jsonobject)
    {
        super(jsonobject);
        String id = JsonUtils.getStringOrDefault(jsonobject, "notification_story", null);
        // A missing story id throws IllegalArgumentException, which NotificationAlarm.fromJson
        // turns into a logged null.
        if (id == null)
        {
            throw new IllegalArgumentException("Notification alarm cannot be constructed from a JSON missing a story ID.");
        } else
        {
            storyId = id;
            return;
        }
    }

    @Override
    public JSONObject toJson()
    {
        JSONObject jsonobject = super.toJson();
        JsonUtils.putString(jsonobject, "notification_story", storyId);
        return jsonobject;
    }

    @Override
    public NotificationAlarmType getType()
    {
        return NotificationAlarmType.STORY;
    }

    public String getStoryId()
    {
        return storyId;
    }

    @Override
    public void dispatch(Context context, Listener listener)
    {
        ThreadUtils.execute(new StoryAlarmDispatchRunnable(this, listener, context));
    }

    @Override
    public Intent createIntent(Context context, Object data)
    {
        // The click data is ignored, and the reader is opened from storyId alone.
        return ReaderActivity.newIntent(context, storyId, null, null, true);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append(getClass().getName()).append("[ notificationId=").append(getNotificationId()).append(", displayTime=").append(DateHelper.formatGmt(getDisplayTime())).append(", type=").append(getType()).append(", storyId=").append(storyId).append("]").toString();
    }

    // Tells the listener on the UI thread that this alarm will not be shown.
    static void notifyCancelled(StoryNotificationAlarm alarm, Listener listener)
    {
        ThreadUtils.runOnUiThread(new StoryAlarmCancelRunnable(alarm, listener));
    }
}
