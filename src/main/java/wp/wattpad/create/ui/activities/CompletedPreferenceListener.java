/*
 * Handles a change to the story's completed checkbox. It writes the new boolean to the story and
 * checks the box itself. If the fragment is still attached, it also tells the owning
 * CreateStorySettingsMoreActivity that the story changed.
 */
package wp.wattpad.create.ui.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class CompletedPreferenceListener
    implements Preference.OnPreferenceChangeListener
{

    final CreateStorySettingsMoreActivity.MoreSettingsFragment listener;
    final MyStory story;

    CompletedPreferenceListener(CreateStorySettingsMoreActivity.MoreSettingsFragment settingsfragment, MyStory mystory)
    {
        listener = settingsfragment;
        story = mystory;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        Logger.info(CreateStorySettingsMoreActivity.LOG_TAG, "setupIsCompletedSetting()", LogCategory.USER_INTERACTION, (new StringBuilder()).append("User tapped on COMPLETED preference to change story completed to ").append(newValue).append(" with story id: ").append(story.getId()).toString());
        CheckBoxPreference checkboxpreference = (CheckBoxPreference)preference;
        // newValue is cast without a check, so it must be a Boolean, which is what a
        // CheckBoxPreference supplies.
        boolean completed = ((Boolean)newValue).booleanValue();
        story.setCompleted(completed);
        checkboxpreference.setChecked(completed);
        // getActivity is null once the fragment is detached. The story object is still updated
        // then, but no activity is told.
        CreateStorySettingsMoreActivity activity = (CreateStorySettingsMoreActivity)listener.getActivity();
        if (activity != null)
        {
            activity.onStoryChanged(story);
        }
        // Returning false tells the preference framework not to apply and store the value. The
        // checkbox was already set by hand above.
        return false;
    }
}
