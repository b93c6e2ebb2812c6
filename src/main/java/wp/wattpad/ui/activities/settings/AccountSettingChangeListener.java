package wp.wattpad.ui.activities.settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class AccountSettingChangeListener  implements Preference.OnPreferenceChangeListener
{

    /*
        Listens to the change in the settings of the account section. Stores the new value and
        whether it differs from the initial one. No saving is done here
     */

    final CheckBoxPreference checkBox; // The check box of this setting

    // Initial value of the check box
    final boolean initialValue;

    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity;


    AccountSettingChangeListener(AccountPreferencesActivity.AccountPreferencesFragment h, boolean iv, CheckBoxPreference c){
        accountActivity = h;
        initialValue = iv;
        checkBox = c;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        Logger.log(AccountPreferencesActivity.LOG_TAG,
                LogCategory.USER_INTERACTION, "User changed " + preference.getTitle() + " settings preference to " + newValue.toString());

        boolean isChecked = (Boolean) newValue;
        // The fragment holds one newSettingValue/settingChanged pair, so the last box changed
        // decides both.
        accountActivity.newSettingValue = isChecked;
        // Compared with the value given at construction: turning a box on and then off again
        // leaves settingChanged false.
        accountActivity.settingChanged = initialValue != isChecked;
        checkBox.setChecked(isChecked);
        // Returning false keeps the framework from storing newValue; nothing is saved here.
        return false;
    }
}
