/*
 * Base for scheduled local notifications, holding a notification id and a display time. It writes
 * both to JSON together with a type name, and fromJson rebuilds the matching subclass from that
 * JSON. Subclasses supply getType, dispatch, which reports back through a Listener whether the
 * alarm was shown or cancelled, and createIntent for the click. equals and hashCode use only the
 * id and the type, so display time and subclass fields never tell two alarms apart.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.util.DateHelper;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.notifications.common.WattpadNotification;

public abstract class NotificationAlarm
{
    /**
     * The subclasses shown deliver these callbacks by posting runnables through
     * ThreadUtils.runOnUiThread.
     */
    public static interface Listener
    {

        public abstract void onAlarmCancelled(NotificationAlarm alarm);

        public abstract void onAlarmDisplayed(NotificationAlarm alarm, WattpadNotification notification);
    }


    private static final String TAG = "drama";
    private Date displayTime;
    private int notificationId;

    protected NotificationAlarm(int id, Date date)
    {
        notificationId = id;
        displayTime = date;
    }

    protected NotificationAlarm(JSONObject jsonobject)
    {
        // -1 marks a missing value, so a stored id or display time that really equals -1 is also
        // rejected.
        int id = JsonUtils.getIntOrDefault(jsonobject, "notification_id", -1);
        long time = JsonUtils.getLongOrDefault(jsonobject, "display_time", -1L);
        if (id == -1)
        {
            throw new IllegalArgumentException("Notification alarm cannot be constructed from a JSON missing a notification ID.");
        }
        if (time == -1L)
        {
            throw new IllegalArgumentException("Notification alarm cannot be constructed from a JSON missing a display time.");
        } else
        {
            notificationId = id;
            displayTime = new Date(time);
            return;
        }
    }

    public static NotificationAlarm fromJson(JSONObject jsonobject)
    {
        // If fromName gives null, for a missing or unknown type, the method returns null without
        // logging. If a subclass constructor throws IllegalArgumentException, the error is logged
        // and null is returned. Callers must therefore handle null, and exception types other than
        // IllegalArgumentException are not caught.
        NotificationAlarmType alarmType = NotificationAlarmType.fromName(JsonUtils.getStringOrDefault(jsonobject, "notification_type", null));
        if (alarmType != null)
        {
            try
            {
                switch (alarmType)
                {
                    case STORY:
                        return new StoryNotificationAlarm(jsonobject);
                    case CREATE:
                        return new CreateNotificationAlarm(jsonobject);
                    case SIGN_UP:
                        return new SignUpNotificationAlarm(jsonobject);
                    case RETENTION_DISCOVER_HOME:
                        return new DiscoverHomeNotificationAlarm(jsonobject);
                    // Any type without a case here falls through to the unlogged null return.
                    default:
                        break;
                }
            }
            catch (IllegalArgumentException illegalargumentexception)
            {
                Logger.logError(TAG, "fromJSONObject", LogCategory.OTHER, (new StringBuilder()).append("Failed to build notification from JSON: ").append(jsonobject).toString(), true);
            }
        }
        return null;
    }

    public abstract Intent createIntent(Context context, Object data);

    public abstract void dispatch(Context context, Listener listener);

    @Override
    public boolean equals(Object obj)
    {
        // Same id and same getType means equal, even when the display times or the story ids
        // differ.
        if (this != obj)
        {
            if (!(obj instanceof NotificationAlarm))
            {
                return false;
            }
            NotificationAlarm other = (NotificationAlarm)obj;
            if (notificationId != other.notificationId || getType() != other.getType())
            {
                return false;
            }
        }
        return true;
    }

    public Date getDisplayTime()
    {
        return displayTime;
    }

    public final int getNotificationId()
    {
        return notificationId;
    }

    public abstract NotificationAlarmType getType();

    @Override
    public int hashCode()
    {
        // Built from the same two values that equals compares, so equal alarms hash alike.
        return HashUtils.hashObject(HashUtils.combineHash(23, notificationId), getType());
    }

    public JSONObject toJson()
    {
        JSONObject jsonobject = new JSONObject();
        JsonUtils.putInt(jsonobject, "notification_id", notificationId);
        // displayTime must be non-null here; it is stored as epoch milliseconds and read back by
        // the JSON constructor.
        JsonUtils.putLong(jsonobject, "display_time", displayTime.getTime());
        // Written with toString and read back with NotificationAlarmType.fromName, so the two must
        // keep producing the same spelling.
        JsonUtils.putString(jsonobject, "notification_type", getType().toString());
        return jsonobject;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append(getClass().getName()).append("[ notificationId=").append(notificationId).append(", displayTime=").append(DateHelper.formatGmt(displayTime)).append(", type=").append(getType()).append("]").toString();
    }
}
