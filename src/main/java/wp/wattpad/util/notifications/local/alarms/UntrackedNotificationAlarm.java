package wp.wattpad.util.notifications.local.alarms;

import java.util.Date;

import org.json.JSONObject;

/**
 * An alarm whose clicks are not reported to analytics.
 */
public abstract class UntrackedNotificationAlarm extends NotificationAlarm
{
    protected UntrackedNotificationAlarm(int id, Date date)
    {
        super(id, date);
    }

    protected UntrackedNotificationAlarm(JSONObject jsonobject)
    {
        super(jsonobject);
    }
}
