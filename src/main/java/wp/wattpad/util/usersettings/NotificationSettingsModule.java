package wp.wattpad.util.usersettings;

/**
 * Dagger module of the notification settings: {@link NotificationSettingsFactory} builds its
 * {@link NotificationSettingsManager}.
 */
public class NotificationSettingsModule {
}
