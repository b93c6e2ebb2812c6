package wp.wattpad.create.ui.activities;

import android.preference.Preference;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class CopyrightPreferenceClickListener
    implements Preference.OnPreferenceClickListener
{

    final CreateStorySettingsMoreActivity.MoreSettingsFragment settingsHost;
    final MyStory story;

    CopyrightPreferenceClickListener(CreateStorySettingsMoreActivity.MoreSettingsFragment moresettingsfragment, MyStory mystory)
    {
        settingsHost = moresettingsfragment;
        story = mystory;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Logger.info(CreateStorySettingsMoreActivity.LOG_TAG, "setupCopyrightSetting()", LogCategory.USER_INTERACTION, (new StringBuilder("User tapped on COPYRIGHT preference with story id: ")).append(story.getId()).toString());
        // Started from the fragment rather than from its activity, so the chosen value comes back
        // to the fragment's onActivityResult under request code 2.
        settingsHost.startActivityForResult(CreateStoryCopyrightListActivity.newIntent(settingsHost.getContext(), story, settingsHost.copyrightTitles, settingsHost.copyrightValues), 2);
        return false;
    }
}
