package wp.wattpad.ui.activities.settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.push.PushNotificationManager.NotificationType;
import wp.wattpad.util.usersettings.NotificationSetting;

class PushNotificationPreferenceListener implements Preference.OnPreferenceChangeListener {

    /**
     * Listens to the push notification preference changing and stores the new value.
     * If the setting is turned off an analytics event is sent
     */

    final NotificationPreferencesActivity.NotificationPreferencesFragment activity;
    final NotificationSetting pushSettings; // The push notification setting being updated
    final CheckBoxPreference checkBox; // The check box that's being checked or unchecked
    final NotificationType pushType; // The push notification type of this setting

    PushNotificationPreferenceListener(NotificationPreferencesActivity.NotificationPreferencesFragment a, NotificationSetting p, CheckBoxPreference c, NotificationType pt) {
        activity = a;
        pushSettings = p;
        checkBox = c;
        pushType = pt;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Logger.log(NotificationPreferencesActivity.LOG_TAG,
                LogCategory.USER_INTERACTION, "User changed " + preference.getKey() + " notifications preference to " + newValue.toString());
        // Set on every change, including turning a setting back to its earlier value.
        activity.preferencesChanged = true;
        // newValue must be a Boolean; a null value would throw when unboxed in the check below.
        Boolean isChecked = (Boolean) newValue;
        // The value is written under the setting's own key before the check box is updated.
        AppPreferences.setBooleanSetting(pushSettings.getSetting(), isChecked);
        checkBox.setChecked(isChecked);

        // Only turning a channel off is reported; the event carries the NotificationType constant name,
        // such as the name of pushType.
        if(!isChecked) { // If the preference is turned off we send out an event.
            AnalyticsManager.getInstance().sendEvent("notification", "push", null, "disable",
                    new wp.wattpad.models.EventParameter("push_type", pushType.name()));
        }

        // Returning false keeps the framework from storing newValue, since it has already been
        // saved above.
        return false;
    }

}
