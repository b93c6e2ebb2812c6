/*
 * Builds the notification settings screen in code, with one checkbox per push notification type
 * except other_notifications. Each checkbox starts from the boolean stored in AppPreferences under
 * the type's name and gets a PushNotificationPreferenceListener for that type. When the fragment
 * stops, the push settings are sent through the notification settings manager, but only if
 * preferencesChanged is set.
 */
package wp.wattpad.ui.activities.settings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.notifications.push.PushNotificationManager.NotificationType;
import wp.wattpad.util.usersettings.NotificationSetting;
import wp.wattpad.util.usersettings.NotificationSettingsManager;

/**
 * One switch per kind of push notification; changed switches are sent to the server when the
 * screen is left.
 */
public class NotificationPreferencesActivity extends WattpadPreferenceActivity {
    static final String LOG_TAG = NotificationPreferencesActivity.class.getSimpleName();

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new NotificationPreferencesFragment();
    }

    public static class NotificationPreferencesFragment extends WattpadPreferenceFragment {
        /**
         * Read in onStop: while it is true, the push settings are sent and the flag is reset to
         * false, so a stop with no changes sends nothing.
         */
        boolean preferencesChanged;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            for (NotificationType type : NotificationType.values()) {
                // other_notifications gets no checkbox, so the loop makes one fewer box than there
                // are types.
                if (type == NotificationType.other_notifications) {
                    continue;
                }
                CheckBoxPreference checkBox = new CheckBoxPreference(requireContext());
                checkBox.setKey(type.name());
                checkBox.setTitle(type.getTitle(requireContext()));
                // The box is not persistent, so toggling it does not write its own key; its
                // starting state is read from AppPreferences by the type name.
                checkBox.setPersistent(false);
                checkBox.setChecked(AppPreferences.getBooleanSetting(type.name()));
                // Each listener gets a NotificationSetting for the "push" channel named after the
                // type, plus the box and the type.
                checkBox.setOnPreferenceChangeListener(new PushNotificationPreferenceListener(this,
                        new NotificationSetting(type.name(), "push", null), checkBox, type));
                screen.addPreference(checkBox);
            }
            setPreferenceScreen(screen);
        }

        @Override
        public void onStop() {
            super.onStop();
            if (preferencesChanged) {
                // The flag is cleared before the send, so a later stop without new changes does
                // not send the same settings again.
                preferencesChanged = false;
                AppState.getAppComponent().notificationSettingsManager().sendSettings(NotificationSettingsManager.NotificationSettingType.PUSH, null);
            }
        }
    }
}
