package wp.wattpad.create.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The story's further settings: language, mature rating, completed and copyright. Each change is
 * stored and sent to the server at once; the changed story is returned under "result_story".
 */
public class CreateStorySettingsMoreActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateStorySettingsMoreActivity";
    /**
     * CreateStorySettingsActivity reads the changed story under this key when request 7 returns.
     */
    public static final String RESULT_STORY = "result_story";
    private static final String EXTRA_STORY = "extra_story";

    /**
     * Shared with MoreSettingsFragment, which reads it in its onCreate and onActivityResult.
     */
    MyStory story;

    public static Intent newIntent(Context context, MyStory story) {
        return new Intent(context, CreateStorySettingsMoreActivity.class).putExtra(EXTRA_STORY, story);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, which creates a restored MoreSettingsFragment that reads the story.
        story = getIntent().getParcelableExtra(EXTRA_STORY);
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate, so a restored fragment may already have read the null
        // story.
        if (story == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the existing fragment, so replacing only on
        // first creation avoids building a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new MoreSettingsFragment()).commitNow();
        }
    }

    /** Stores and uploads the changed story, and hands it back to the settings screen. */
    void onStoryChanged(MyStory changed) {
        story = changed;
        // Set on every change, so the caller receives the story from the latest change when this
        // screen closes.
        setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_STORY, changed));
        // Reuses the settings screen's background save, which stores the title, completed flag and
        // details and then uploads the story.
        CreateStorySettingsActivity.saveStory(changed);
    }

    /** The preferences of the screen, built in code from the story. */
    public static class MoreSettingsFragment extends PreferenceFragment {
        ArrayList<String> copyrightTitles;
        ArrayList<Integer> copyrightValues;
        ArrayList<String> languageNames;
        /**
         * Stays null until the languages are fetched; updateLanguageSummary treats null as having
         * no summary.
         */
        ArrayList<Integer> languageIds;
        Preference languagePreference;
        private CheckBoxPreference maturePreference;
        private Preference copyrightPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MyStory story = ((CreateStorySettingsMoreActivity) getActivity()).story;
            copyrightTitles = new ArrayList<>();
            copyrightValues = new ArrayList<>();
            String[] titles = getResources().getStringArray(R.array.story_copyright_titles);
            int[] values = getResources().getIntArray(R.array.story_copyright_values);
            // The loop is bounded by the number of titles, so the values array must be at least as
            // long.
            for (int i = 0; i < titles.length; i++) {
                copyrightTitles.add(titles[i]);
                copyrightValues.add(values[i]);
            }
            Context context = getActivity();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
            languagePreference = addPreference(screen, new Preference(context), "story_language", R.string.create_story_language);
            maturePreference = (CheckBoxPreference) addPreference(screen, new CheckBoxPreference(context), "story_mature", R.string.create_story_mature);
            // Not persistent, so the checkbox state is not written to SharedPreferences; the story
            // holds the value instead.
            maturePreference.setPersistent(false);
            // A story without details starts unchecked.
            maturePreference.setChecked(story.getDetails() != null && story.getDetails().isMature());
            maturePreference.setOnPreferenceChangeListener(new MaturePreferenceChangeListener(this, story));
            CheckBoxPreference completed = (CheckBoxPreference) addPreference(screen, new CheckBoxPreference(context), "story_completed", R.string.create_story_completed);
            completed.setPersistent(false);
            completed.setChecked(story.isCompleted());
            completed.setOnPreferenceChangeListener(new CompletedPreferenceListener(this, story));
            copyrightPreference = addPreference(screen, new Preference(context), "story_copyright", R.string.create_story_copyright);
            copyrightPreference.setOnPreferenceClickListener(new CopyrightPreferenceClickListener(this, story));
            updateCopyrightSummary(story);
            setPreferenceScreen(screen);
            // The fetch runs after the screen is set, so the language summary is empty until the
            // listener has run.
            AppState.getAppComponent().languageManager().fetchLanguages(new LanguagesFetchedListener(this, screen, story));
        }

        private static Preference addPreference(PreferenceScreen screen, Preference preference, String key, int title) {
            preference.setKey(key);
            preference.setTitle(title);
            screen.addPreference(preference);
            return preference;
        }

        /** Shows whether the story is now marked mature. */
        void updateMatureSetting(boolean mature) {
            maturePreference.setSummary(mature ? R.string.create_story_mature_on : R.string.create_story_mature_off);
        }

        /** Shows the name of the story's language, once the languages are known. */
        void updateLanguageSummary(MyStory story) {
            // Example: with ids [1, 2, 3] and language 2, the index is 1 and languageNames.get(1)
            // is shown. An id that is not in the list gives -1, which clears the summary.
            int index = story.getDetails() == null || languageIds == null ? -1 : languageIds.indexOf(story.getDetails().getLanguage());
            languagePreference.setSummary(index == -1 ? null : languageNames.get(index));
        }

        private void updateCopyrightSummary(MyStory story) {
            int index = story.getDetails() == null ? -1 : copyrightValues.indexOf(story.getDetails().getCopyright());
            copyrightPreference.setSummary(index == -1 ? null : copyrightTitles.get(index));
        }

        /** Request code 2 is the copyright picker, 5 the language picker. */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            CreateStorySettingsMoreActivity activity = (CreateStorySettingsMoreActivity) getActivity();
            // A detached fragment, a cancelled pick or a story without details changes nothing.
            if (resultCode != Activity.RESULT_OK || data == null || activity == null || activity.story.getDetails() == null) {
                return;
            }
            MyStory story = activity.story;
            if (requestCode == 2) {
                story.getDetails().setCopyright(data.getIntExtra(CreateStoryCopyrightListActivity.RESULT_COPYRIGHT, -1));
                updateCopyrightSummary(story);
            } else if (requestCode == 5) {
                story.getDetails().setLanguage(data.getIntExtra(CreateStoryLanguageListActivity.RESULT_LANGUAGE, -1));
                updateLanguageSummary(story);
            } else {
                // Any other request code returns before the story is saved.
                return;
            }
            activity.onStoryChanged(story);
        }
    }
}
