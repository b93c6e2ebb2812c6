package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class CreateStorySettingsActivityTest {

    @Test
    public void editedTitleDescriptionAndTagsAreSavedOnTheServer() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = createdStory();
            CreateStorySettingsActivity activity = Robolectric.buildActivity(CreateStorySettingsActivity.class,
                    CreateStorySettingsActivity.newIntent(AppState.getContext(), story, null, false)).setup().get();
            ((EditText) activity.findViewById(R.id.create_story_settings_title)).setText("High Water");
            ((EditText) activity.findViewById(R.id.create_story_settings_description)).setText("The sea comes back.");
            ((EditText) activity.findViewById(R.id.create_story_settings_tags)).setText("sea tides");
            activity.findViewById(R.id.create_story_settings_save).performClick();

            JSONObject onServer = null;
            for (int i = 0; i < 250 && (onServer == null || onServer.getJSONArray("tags").length() == 0); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                onServer = AppState.getAppComponent().connectionUtils()
                        .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
            }

            assertEquals("High Water", onServer.getString("title"));
            assertEquals("The sea comes back.", onServer.getString("description"));
            assertEquals("[\"sea\",\"tides\"]", onServer.getJSONArray("tags").toString());
            assertEquals("High Water", AppState.getAppComponent().myStoryService().getStory(story.getKey()).getTitle());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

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
        for (int i = 0; i < 250 && saved.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        manager.createStory(story, part, null);
        MyStory created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        for (int i = 0; i < 250 && created.getId().equals("local-3"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        }
        return created;
    }
}
