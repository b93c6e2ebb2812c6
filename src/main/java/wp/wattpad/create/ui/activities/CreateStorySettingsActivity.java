/*
 * Edits one of the writer's stories. onCreate takes the parceled story, shows a loading dialog and
 * asks MyStoryService to load the stored story with its details and rating details. onStoryLoaded
 * then replaces the story field, fills the title, and adds the headless CreateStoryFragment and
 * the SettingsFragment once. If the intent names one of the story's parts, it syncs that part
 * before the part is opened. Sub-screens report back through onActivityResult:
 * StorySettingsResultHandler gets the first chance, then the cover and more-settings codes are
 * handled here, and the summaries are refreshed. The story field is the state shared by the
 * fragments, the result handling and saving.
 */
package wp.wattpad.create.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.EnumSet;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.publishing.TagLimitProvider;
import wp.wattpad.create.ui.StorySettingsResultHandler;
import wp.wattpad.create.ui.dialogs.CreateStoryFragment;
import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.models.Category;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Settings screen of one of the writer's own stories. It is opened with the story, a message
 * shown to the writer, and whether the story is already published. The title is edited here;
 * cover, description, tags, category, the further settings and the parts open from its SettingsFragment.
 * "Save" stores the story on the device and sends it to the server.
 */
public class CreateStorySettingsActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateStorySettingsActivity";
    private static final String EXTRA_STORY = "extra_story";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_PUBLISHED = "extra_published";
    /** A part to open once the story is loaded (a write link's part); SettingsPartUploadCallback drops it. */
    public static final String EXTRA_PART_ID_TO_OPEN = "intent_part_id_to_open";

    /**
     * The same tag is used for both loading dialogs, so dismissLoadingDialog closes whichever one
     * is showing.
     */
    private static final String LOADING_DIALOG_TAG = "loading_story";

    /**
     * Replaced by onStoryLoaded; SettingsFragment reads activity.story when a setting is clicked,
     * so it sees the loaded copy.
     */
    MyStory story;
    MyStoryService storyService;
    private final StorySettingsResultHandler resultHandler = new StorySettingsResultHandler(new TagLimitProvider());
    private EditText titleView;

    /**
     * The settings of one's own story as it stands, with no message.
     */
    public static Intent newIntent(Context context, MyStory story) {
        // The message is null, so the message view shows no text, and the published flag is taken
        // from the story itself.
        return newIntent(context, story, null, story.isPublished());
    }

    public static Intent newIntent(Context context, MyStory story, String message, boolean published) {
        return new Intent(context, CreateStorySettingsActivity.class)
                .putExtra(EXTRA_STORY, story)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_PUBLISHED, published);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = getIntent().getParcelableExtra(EXTRA_STORY);
        // With no story, the activity finishes before any layout, service or load is set up.
        if (story == null) {
            finish();
            return;
        }
        // The title bar uses the parceled story's title, which may differ from the one loaded
        // later.
        setTitle(story.getTitle());
        setContentView(R.layout.create_story_settings);
        ((TextView) findViewById(R.id.create_story_settings_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        titleView = findViewById(R.id.create_story_settings_title);
        findViewById(R.id.create_story_settings_save).setOnClickListener(v -> saveSettings());
        storyService = AppState.getAppComponent().myStoryService();
        ProgressDialogFragment.newInstance(null, getString(R.string.loading), true, false).show(getSupportFragmentManager(), LOADING_DIALOG_TAG);
        // Only the DETAILS and RATING_DETAILS detail types are requested.
        storyService.loadStory(story.getId(), EnumSet.of(StoryDetailType.DETAILS, StoryDetailType.RATING_DETAILS), new StoryLoadCallback(this));
    }

    /** Shows the stored story, with its details, for editing. */
    void onStoryLoaded(MyStory loaded) {
        story = loaded;
        titleView.setText(story.getTitle());
        // The lookup keeps a repeated load or a recreated activity from adding a second
        // CreateStoryFragment. commitNow makes the fragment findable at once by the category and
        // language settings.
        if (getSupportFragmentManager().findFragmentByTag(CreateStoryFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(new CreateStoryFragment(), CreateStoryFragment.TAG).commitNow();
        }
        // SettingsFragment is a platform PreferenceFragment, so it lives in the platform fragment
        // manager. CreateStoryFragment lives in the support manager. commitNow matters because the
        // part-sync callback below looks this fragment up straight away.
        if (getFragmentManager().findFragmentById(R.id.create_story_settings_preferences) == null) {
            getFragmentManager().beginTransaction().replace(R.id.create_story_settings_preferences, new SettingsFragment()).commitNow();
        }
        MyPart pending = MyStoryUtils.findPartById(story, getIntent().getStringExtra(EXTRA_PART_ID_TO_OPEN));
        if (pending != null) {
            // The part's changes are sent and its state checked before it opens in the writer.
            ProgressDialogFragment.newInstance(null, getString(R.string.loading), true, false).show(getSupportFragmentManager(), LOADING_DIALOG_TAG);
            // The callback receives the SettingsFragment that was just committed, which is where
            // the part is later opened or its error is shown.
            AppState.getAppComponent().myWorksManager().syncPart(pending, false, MyWorksManager.SyncStage.FIRST, new SettingsPartUploadCallback(this,
                    (SettingsFragment) getFragmentManager().findFragmentById(R.id.create_story_settings_preferences), true, true));
        }
    }

    void dismissLoadingDialog() {
        DialogFragment loading = (DialogFragment) getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG_TAG);
        if (loading != null) {
            // Allowing state loss lets the dialog be dismissed even after the activity has saved
            // its state, for example when the load finishes while the screen is in the background.
            loading.dismissAllowingStateLoss();
        }
    }

    /**
     * True only in the RESUMED lifecycle state, not while the activity is merely started or
     * paused.
     */
    boolean isActivityResumed() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Stores the edited settings, then uploads them; a story needs a title. */
    void saveSettings() {
        // A title of only whitespace trims to empty and is refused without saving.
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showToast(R.string.create_story_title_missing);
            return;
        }
        story.setTitle(title);
        // saveStory does its work on a background thread, so finishing straight away does not wait
        // for the store or the upload.
        saveStory(story);
        finish();
    }

    /**
     * Stores the story's title, completed flag and details on the device, then sends the stored
     * story to the server.
     */
    static void saveStory(MyStory changed) {
        // Runs off the UI thread; everything inside reads and writes storage and starts the
        // upload.
        ThreadUtils.execute(() -> {
            MyStory stored = AppState.getAppComponent().myStoryService().getStory(changed.getKey());
            // If no story is stored under this key, nothing is written or uploaded.
            if (stored == null) {
                return;
            }
            // Only the title and completed columns are written to the story row; its other fields
            // are left as stored.
            ContentValues values = new ContentValues();
            values.put("title", changed.getTitle());
            values.put("completed", changed.isCompleted());
            AppState.getAppComponent().myStoryService().update(changed.getKey(), values);
            // Details are saved through their own service and only when present.
            if (changed.getDetails() != null) {
                AppState.getAppComponent().storyDetailsService().save(changed.getDetails());
            }
            // No callback is passed, so the upload's outcome is not reported back.
            AppState.getAppComponent().myWorksManager().uploadStoryEdits(stored, null);
        });
    }

    /**
     * Request codes: 2 category, 3 tags, 4 description, 5 language (StorySettingsResultHandler), 6 cover
     * image, 7 the further settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on a cancelled or empty result or a story without details, or when the
        // shared handler has consumed the request code (2 to 5).
        if (resultCode != Activity.RESULT_OK || data == null || story.getDetails() == null
                || resultHandler.handleResult(requestCode, resultCode, data, story, this)) {
            return;
        }
        if (requestCode == 6) {
            uploadCover(data.getData());
        } else if (requestCode == 7) {
            // Only the completed flag and the details are copied from the returned story; the
            // title edited on this screen is kept.
            MyStory changed = data.getParcelableExtra(CreateStorySettingsMoreActivity.RESULT_STORY);
            if (changed != null) {
                story.setCompleted(changed.isCompleted());
                story.setDetails(changed.getDetails());
            }
        }
        // Summaries are refreshed after the cover and more-settings codes and after any other code
        // the handler did not consume.
        showSettings();
    }

    public MyStory getStory() {
        return story;
    }

    /** Shows the story's settings as they are now. */
    public void showSettings() {
        SettingsFragment fragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.create_story_settings_preferences);
        if (fragment != null) {
            fragment.updateSummaries(story);
        }
    }

    /** Loads the picked image and uploads it as the story's cover. */
    private void uploadCover(Uri image) {
        ThreadUtils.execute(() -> {
            try {
                // The loader may throw FileNotFoundException for a URI that cannot be opened.
                // OutOfMemoryError is caught as well, so a very large image becomes a failed load
                // instead of a crash.
                Bitmap cover = new BitmapLoader(getApplicationContext()).loadBitmap(image);
                if (cover != null) {
                    AppState.getAppComponent().myWorksManager().uploadStoryCover(story, cover);
                    // Returning here skips the failure toast below.
                    return;
                }
            } catch (FileNotFoundException | OutOfMemoryError e) {
                // shown as a failed load below
            }
            // Reached when the bitmap is null or loading threw; the toast is posted to the UI
            // thread because this code runs on a background thread.
            ThreadUtils.runOnUiThread(() -> ToastUtils.showToast(R.string.failed_to_load_image));
        });
    }

    /** The story's settings that open screens of their own, with what is set now as summary. */
    public static class SettingsFragment extends PreferenceFragment {
        private Preference description;
        private Preference tags;
        private Preference category;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Assumes the fragment is attached to a CreateStorySettingsActivity; the click lambdas
            // below capture this activity.
            CreateStorySettingsActivity activity = (CreateStorySettingsActivity) getActivity();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
            // Codes 6, 4, 3 and 7 below match the cases in the activity's onActivityResult and
            // StorySettingsResultHandler.
            addPreference(screen, "story_cover", R.string.create_story_cover, () -> activity.startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 6));
            description = addPreference(screen, "story_description", R.string.create_story_description, () -> activity.startActivityForResult(
                    CreateStoryDescriptionActivity.newIntent(activity, activity.story), 4));
            tags = addPreference(screen, "story_tags", R.string.create_story_tags, () -> activity.startActivityForResult(
                    CreateStoryTagsActivity.newIntent(activity, activity.story), 3));
            // Category and language are opened through CreateStoryFragment, looked up by tag at
            // click time.
            category = addPreference(screen, "story_category", R.string.create_story_category, () -> storyFragment(activity).openCategories(activity));
            addPreference(screen, "story_language", R.string.create_story_language, () -> storyFragment(activity).openLanguages(activity));
            addPreference(screen, "story_more", R.string.create_story_more_settings, () -> activity.startActivityForResult(
                    CreateStorySettingsMoreActivity.newIntent(activity, activity.story), 7));
            // Started without a result, so returning from the parts list does not refresh this
            // screen.
            addPreference(screen, "story_parts", R.string.create_story_parts, () -> activity.startActivity(
                    CreateEditPartsActivity.newIntent(activity, activity.story)));
            setPreferenceScreen(screen);
            updateSummaries(activity.story);
        }

        private Preference addPreference(PreferenceScreen screen, String key, int title, Runnable onClick) {
            Preference preference = new Preference(screen.getContext());
            preference.setKey(key);
            preference.setTitle(title);
            // Returning true marks the click as handled once the action has run.
            preference.setOnPreferenceClickListener(p -> {
                onClick.run();
                return true;
            });
            screen.addPreference(preference);
            return preference;
        }

        private static CreateStoryFragment storyFragment(CreateStorySettingsActivity activity) {
            return (CreateStoryFragment) activity.getSupportFragmentManager().findFragmentByTag(CreateStoryFragment.TAG);
        }

        /**
         * True once the fragment is no longer attached to an activity.
         */
        boolean isDetachedFromActivity() {
            return getActivity() == null;
        }

        /** Opens the part in the writer (whether it was uploaded first does not change that). */
        void openPart(MyPart part, boolean uploaded) {
            // Uses the activity's story at the time of the call.
            startActivity(WriteActivity.newIntent(getActivity(), ((CreateStorySettingsActivity) getActivity()).story, part));
        }

        /** Shows why the part could not be uploaded, or that it could not be saved (the flag is not used). */
        void showPartUploadError(MyPart part, String error, boolean showError) {
            // A null or empty error falls back to the generic message.
            SnackbarUtils.showSnackbar(getActivity(), TextUtils.isEmpty(error) ? getString(R.string.save_part_failed) : error);
        }

        void updateSummaries(MyStory story) {
            // Without details the summaries are left as they were.
            if (story.getDetails() == null) {
                return;
            }
            description.setSummary(story.getDetails().getDescription());
            // Tags are joined with single spaces; for example, the tags "a" and "b" show as "a b".
            tags.setSummary(TextUtils.join(" ", story.getDetails().getTags()));
            Category current = CategoryManager.getCategoryById(story.getDetails().getCategory());
            // An unknown category id gives null, which clears the summary.
            category.setSummary(current == null ? null : current.getName());
        }
    }
}
