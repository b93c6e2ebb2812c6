/*
 * Fills the settings fragment's two parallel lists from the fetched languages, names and ids, so
 * that index i of each refers to the same language. Only after that is the language preference
 * looked up in the screen, given its click listener and its summary refreshed from the story.
 */
package wp.wattpad.create.ui.activities;

import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.Language;
import wp.wattpad.util.LanguageManager;

class LanguagesFetchedListener
    implements LanguageManager.LanguagesListener
{

    final CreateStorySettingsMoreActivity.MoreSettingsFragment settingsHost;
    final MyStory story;
    final PreferenceScreen screen;

    LanguagesFetchedListener(CreateStorySettingsMoreActivity.MoreSettingsFragment moresettingsfragment, PreferenceScreen preferencescreen, MyStory mystory)
    {
        settingsHost = moresettingsfragment;
        screen = preferencescreen;
        story = mystory;
    }

    @Override
    public void onLanguagesFetched(List<Language> list)
    {
        // Fresh lists replace any earlier ones. With an empty result both lists stay empty, but
        // the click listener is still attached and the summary still refreshed.
        settingsHost.languageNames = new ArrayList<>(list.size());
        settingsHost.languageIds = new ArrayList<>(list.size());
        for (Language language : list)
        {
            settingsHost.languageNames.add(language.getName());
            settingsHost.languageIds.add(Integer.valueOf(language.getId()));
        }

        settingsHost.languagePreference = screen.findPreference("story_language");
        settingsHost.languagePreference.setOnPreferenceClickListener(new LanguageClickListener(this));
        settingsHost.updateLanguageSummary(story);
    }
}
