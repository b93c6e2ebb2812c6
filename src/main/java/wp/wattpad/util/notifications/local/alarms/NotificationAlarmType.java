package wp.wattpad.util.notifications.local.alarms;

/**
 * The kinds of local notification alarm. Stored by name (toString) and read back with fromName.
 */
public enum NotificationAlarmType
{
    STORY,
    CREATE,
    SIGN_UP,
    RETENTION_DISCOVER_HOME;

    /**
     * Returns null for a null or unknown name.
     */
    public static NotificationAlarmType fromName(String name)
    {
        for (NotificationAlarmType type : values())
        {
            if (type.name().equals(name))
            {
                return type;
            }
        }
        return null;
    }
}
