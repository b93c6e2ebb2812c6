/*
 * A NotificationAlarm that reminds the user about one of their own stories at one of three stages
 * given by CreateAlarmType. It is built directly from a date, story id, stage and connection
 * helper, or restored from JSON that toJson wrote. The stage supplies both the stored code and the
 * notification id. dispatch queues a StoryLoadTask whose CreateAlarmStoryLoadListener builds the
 * notification. createIntent opens story settings for the MyStory carried as click data.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.loader.StoryLoadTask;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoadTaskQueue;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wpbeta.R;

public final class CreateNotificationAlarm extends NotificationAlarm
{
    /**
     * Package-private so that CreateAlarmStoryLoadListener can compare it with the id of the
     * loaded story.
     */
    String storyId;
    private CreateAlarmType alarmType;
    /**
     * Passed to the StoryLoadTask in dispatch; alarms restored from JSON take it from the app
     * component instead.
     */
    private ConnectionUtils storyLoader;

    public CreateNotificationAlarm(Date date, String id, CreateAlarmType create_alarm_type, ConnectionUtils loader)
    {
        // The notification id comes from the stage, so SECOND always gives 902. Because equals
        // compares only id and type, two alarms of the same stage count as equal even for
        // different stories or dates.
        super(create_alarm_type.notificationId, date);
        storyId = id;
        alarmType = create_alarm_type;
        storyLoader = loader;
    }

    public CreateNotificationAlarm(JSONObject jsonobject)
    {
        super(jsonobject);
        String id = JsonUtils.getStringOrDefault(jsonobject, "notification_create_story_id", null);
        // super(jsonobject) has already run, so a missing notification id or time throws first. A
        // missing type reads as -1, fromCode finds no match and returns null, and the check below
        // rejects it.
        CreateAlarmType create_alarm_type = CreateAlarmType.fromCode(JsonUtils.getIntOrDefault(jsonobject, "notification_create_alarm_type", -1));
        // Both checks throw IllegalArgumentException, which NotificationAlarm.fromJson catches and
        // logs before it returns null.
        if (id == null)
        {
            throw new IllegalArgumentException("Notification alarm cannot be constructed from a JSON missing a story ID.");
        }
        if (create_alarm_type == null)
        {
            throw new IllegalArgumentException("Notification alarm cannot be constructed from a JSON missing a create alarm type.");
        } else
        {
            storyId = id;
            alarmType = create_alarm_type;
            storyLoader = AppState.getAppComponent().getConnectionUtils();
            return;
        }
    }

    @Override
    public JSONObject toJson()
    {
        JSONObject jsonobject = super.toJson();
        JsonUtils.putString(jsonobject, "notification_create_story_id", storyId);
        // The stage is saved as its numeric code, not its enum name, and fromCode maps it back
        // when the alarm is loaded.
        JsonUtils.putInt(jsonobject, "notification_create_alarm_type", alarmType.getCode());
        return jsonobject;
    }

    @Override
    public NotificationAlarmType getType()
    {
        return NotificationAlarmType.CREATE;
    }

    public String getStoryId()
    {
        return storyId;
    }

    @Override
    public void dispatch(Context context, Listener listener)
    {
        StoryLoadTask task = new StoryLoadTask(storyId, BaseStory.StoryType.Story, storyLoader, new CreateAlarmStoryLoadListener(this, listener, context));
        LoadTaskQueue.getInstance().enqueue(task);
    }

    @Override
    public Intent createIntent(Context context, Object data)
    {
        // Any data that is not a MyStory, null included, yields a null intent.
        if (!(data instanceof MyStory))
        {
            return null;
        }
        MyStory story = (MyStory)data;
        // A published story opens settings with detail message1 and true; an unpublished one gets
        // message2 and false.
        if (story.isPublished())
        {
            return CreateStorySettingsActivity.newIntent(context, story, context.getString(R.string.create_notification_detail_message1_text), true);
        } else
        {
            return CreateStorySettingsActivity.newIntent(context, story, context.getString(R.string.create_notification_detail_message2_text), false);
        }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append(getClass().getName()).append("[ notificationId=").append(getNotificationId()).append(", displayTime=").append(DateHelper.formatGmt(getDisplayTime())).append(", type=").append(getType()).append(", storyId=").append(storyId).append(", create alarm type ").append(alarmType.name()).append("]").toString();
    }


    public enum CreateAlarmType
    {
        FIRST(1, "create_3_day_notification", 901),
        SECOND(2, "create_10_day_notification", 902),
        THIRD(3, "create_30_day_notification", 903);

        private final int code;
        private final String key;
        private final int notificationId;

        CreateAlarmType(int code, String key, int notificationId)
        {
            this.code = code;
            this.key = key;
            this.notificationId = notificationId;
        }

        /**
         * Linear search over the three stages; an unmatched code such as the -1 default returns
         * null.
         */
        public static CreateAlarmType fromCode(int storedCode)
        {
            for (CreateAlarmType create_alarm_type : values())
            {
                if (storedCode == create_alarm_type.code)
                {
                    return create_alarm_type;
                }
            }

            return null;
        }

        public int getCode()
        {
            return code;
        }
    }

}
