/*
 * Applies a change to the story's mature checkbox. The story details get the matching rating and
 * mature flag, the checkbox and the fragment's mature setting are updated by hand, and the
 * activity is told the story changed. Turning mature off also shows a dialog about the rating
 * change.
 */
package wp.wattpad.create.ui.activities;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.StoryRating;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

class MaturePreferenceChangeListener
    implements Preference.OnPreferenceChangeListener
{

    final CreateStorySettingsMoreActivity.MoreSettingsFragment settingsHost;
    final MyStory story;

    MaturePreferenceChangeListener(CreateStorySettingsMoreActivity.MoreSettingsFragment moresettingsfragment, MyStory mystory)
    {
        settingsHost = moresettingsfragment;
        story = mystory;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        Logger.info(CreateStorySettingsMoreActivity.LOG_TAG, "setupRatingSetting()", LogCategory.USER_INTERACTION, (new StringBuilder("User tapped on MATURE preference to change story rating to")).append(obj).append(" with story id: ").append(story.getId()).toString());
        boolean mature = ((Boolean)obj).booleanValue();
        // Without details the rating stays as it was, yet the checkbox, the fragment and the
        // activity below are still updated.
        if (story.getDetails() != null)
        {
            StoryRating rating;
            if (mature)
            {
                rating = StoryRating.MATURE;
            } else
            {
                rating = StoryRating.EVERYONE;
            }
            story.getDetails().setRating(rating);
            story.getDetails().setMature(mature);
        }
        ((CheckBoxPreference)preference).setChecked(mature);
        settingsHost.updateMatureSetting(mature);
        // The reused obj now holds the host activity. It is null when the fragment is detached,
        // and then neither onStoryChanged nor the dialog happens.
        obj = (CreateStorySettingsMoreActivity)settingsHost.getActivity();
        if (obj != null)
        {
            ((CreateStorySettingsMoreActivity) (obj)).onStoryChanged(story);
            if (!mature)
            {
                new AlertDialog.Builder((CreateStorySettingsMoreActivity) (obj)).setTitle(R.string.rating_change_dialog_title).setMessage(R.string.rating_change_dialog_description).setPositiveButton(android.R.string.ok, null).show();
            }
        }
        // Returning false tells the preference not to store the new value itself, which is why
        // setChecked is called above.
        return false;
    }
}
