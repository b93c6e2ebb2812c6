/*
 * Tests the story settings screen against a story created on a local web API server. Sub-screens
 * are opened by calling a settings row's click listener and are built from the intent the screen
 * started for a result; their results are then fed back by hand. One test edits mature and
 * completed, then description, tags and title, and checks every value on the server. The other
 * test tries a blank title and checks that nothing changed, either locally or on the server.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.SpannableString;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.views.TagSuggestionEditText;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class CreateStorySettingsActivityTest {

    @Test
    public void settingsEditedThroughTheirScreensAreSavedOnTheServer() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = createdStory();
            CreateStorySettingsActivity activity = Robolectric.buildActivity(CreateStorySettingsActivity.class,
                    CreateStorySettingsActivity.newIntent(AppState.getContext(), story, null, false)).setup().get();
            // The story is loaded with its details before its settings show.
            for (int i = 0; i < 250 && activity.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences) == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }

            // The further settings: mature and completed are sent as they change.
            ActivityController<CreateStorySettingsMoreActivity> moreController = Robolectric.buildActivity(
                    CreateStorySettingsMoreActivity.class, openSubScreen(activity, "story_more")).setup();
            CharSequence copyright = ((PreferenceFragment) moreController.get().getFragmentManager()
                    .findFragmentById(android.R.id.content)).findPreference("story_copyright").getSummary();
            // Turned (recreated with its settings restored), the screen still shows the story's settings.
            CreateStorySettingsMoreActivity more = moreController.recreate().get();
            PreferenceFragment moreSettings = (PreferenceFragment) more.getFragmentManager().findFragmentById(android.R.id.content);
            assertEquals(copyright, moreSettings.findPreference("story_copyright").getSummary());
            assertFalse(((CheckBoxPreference) moreSettings.findPreference("story_completed")).isChecked());
            Preference mature = moreSettings.findPreference("story_mature");
            // The listeners are called directly with true in place of ticking the boxes.
            mature.getOnPreferenceChangeListener().onPreferenceChange(mature, true);
            Preference completed = moreSettings.findPreference("story_completed");
            completed.getOnPreferenceChangeListener().onPreferenceChange(completed, true);
            // The wait is on completed, the second change; mature is only checked once completed
            // reads true.
            JSONObject onServer = awaitOnServer(story, "completed", "true");
            assertTrue(onServer.getBoolean("mature"));
            // Back finishes the sub-screen; returnResult then hands its result code and intent to
            // the settings screen.
            more.onBackPressed();
            returnResult(activity, more);

            // Description and tags, each on its own screen; tags take a suggestion.
            CreateStoryDescriptionActivity description = Robolectric.buildActivity(CreateStoryDescriptionActivity.class,
                    openSubScreen(activity, "story_description")).setup().get();
            ((EditText) description.findViewById(R.id.create_story_description_text)).setText("The sea comes back.");
            description.findViewById(R.id.create_story_description_save).performClick();
            // Saving finishes the description screen, which returnResult asserts before passing
            // its result on.
            returnResult(activity, description);
            CreateStoryTagsActivity tags = Robolectric.buildActivity(CreateStoryTagsActivity.class,
                    openSubScreen(activity, "story_tags")).setup().get();
            TagSuggestionEditText tagsText = tags.findViewById(R.id.create_story_tags_text);
            awaitSuggestions(tags);
            // Before anything is typed, the first suggestion offered is "sea".
            assertEquals("sea", tags.suggestionAdapter.getUnfilteredTags().get(0));
            // Chooses "sea", then types "my" to start a second tag.
            new TagAutocompleteListener(tags).onTagChanged(null, "sea");
            tagsText.append("my");
            // Waits for the unfiltered list to become null; at 100 ms of looper time per pass, the
            // 350 ms pause is over by the fourth pass.
            for (int i = 0; i < 250 && tags.suggestionAdapter.getUnfilteredTags() != null; i++) {
                // The typed tag is looked up after a pause of 350 ms.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // One suggestion is left for "my".
            assertEquals(1, tags.suggestionAdapter.getItemCount());
            // Completes "my" to "mystery" from that suggestion.
            new TagAutocompleteListener(tags).onTagChanged("my", "mystery");
            tags.findViewById(R.id.create_story_tags_save).performClick();
            returnResult(activity, tags);

            ((EditText) activity.findViewById(R.id.create_story_settings_title)).setText("High Water");
            activity.findViewById(R.id.create_story_settings_save).performClick();
            // The title is the last change, so its wait comes first; tags are fetched again while
            // the server still shows none.
            onServer = awaitOnServer(story, "title", "High Water");
            for (int i = 0; i < 250 && onServer.getJSONArray("tags").length() == 0; i++) {
                onServer = awaitOnServer(story, "title", "High Water");
            }
            assertEquals("The sea comes back.", onServer.getString("description"));
            // Tags keep the order they were added in, "sea" before "mystery".
            assertEquals("[\"sea\",\"mystery\"]", onServer.getJSONArray("tags").toString());
            assertTrue(onServer.getBoolean("mature"));
            assertTrue(onServer.getBoolean("completed"));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void settingsWithoutATitleAreNotSaved() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = createdStory();
            CreateStorySettingsActivity activity = Robolectric.buildActivity(CreateStorySettingsActivity.class,
                    CreateStorySettingsActivity.newIntent(AppState.getContext(), story, null, false)).setup().get();
            for (int i = 0; i < 250 && activity.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences) == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }

            ((EditText) activity.findViewById(R.id.create_story_settings_title)).setText("   ");
            // A title of three spaces must count as missing.
            activity.findViewById(R.id.create_story_settings_save).performClick();
            ShadowLooper.idleMainLooper();

            assertEquals(activity.getString(R.string.create_story_title_missing), ShadowToast.getTextOfLatestToast());
            // The screen stays open, and the title "Low Water" from createdStory remains both in
            // the store and on the server.
            assertFalse(activity.isFinishing());
            assertEquals("Low Water", AppState.getAppComponent().myStoryService().getStory(story.getKey()).getTitle());
            assertEquals("Low Water", AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser()).getString("title"));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    /** Taps the settings row and answers the screen it opens. */
    private static Intent openSubScreen(CreateStorySettingsActivity activity, String key) {
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences);
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // peekNextStartedActivityForResult leaves the intent queued; returnResult later takes it
        // with getNextStartedActivityForResult, so opening and answering sub-screens must
        // alternate one to one.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    private static void returnResult(CreateStorySettingsActivity activity, Activity subScreen) {
        ShadowActivity sub = shadowOf(subScreen);
        // A sub-screen still open has no result to pass on, so the test fails here first.
        assertTrue(subScreen.isFinishing());
        // The intent passed is the one queued by openSubScreen, which pairs the result with the
        // request that started the sub-screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, sub.getResultCode(), sub.getResultIntent());
    }

    /**
     * Waits up to 250 passes of 20 ms for the tag screen to offer at least one suggestion.
     */
    private static void awaitSuggestions(CreateStoryTagsActivity tags) throws Exception {
        for (int i = 0; i < 250 && tags.suggestionAdapter.getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Refetches the story details until field reads as value, compared as text through optString,
     * so "true" matches a boolean true. After 250 passes of 20 ms, the last fetch is returned even
     * if it does not match, and callers check it with their own assertions.
     */
    private static JSONObject awaitOnServer(MyStory story, String field, String value) throws Exception {
        JSONObject onServer = null;
        for (int i = 0; i < 250 && (onServer == null || !value.equals(onServer.optString(field))); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            onServer = AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
        }
        return onServer;
    }

    /**
     * Stores a local story "Low Water" with id "local-3" and one saved part, uploads it with
     * createStory, and returns it as stored once its id has changed.
     */
    private static MyStory createdStory() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-3\",\"title\":\"Low Water\"}"));
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = manager.createNewPartInDb(story);
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("The boats lay on the mud."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        // The save outcome is waited for but not asserted.
        for (int i = 0; i < 250 && saved.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        manager.createStory(story, part, null);
        MyStory created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        // Polls while the stored id is still "local-3", up to 250 passes of 20 ms.
        for (int i = 0; i < 250 && created.getId().equals("local-3"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        }
        return created;
    }
}
