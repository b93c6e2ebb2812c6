/*
 * Checks publishing for a new story on a local web API server. A story is saved locally, its part
 * text is written, and the story is created on the server, where its first part is expected to be
 * a draft. publishPart then has to clear the draft flag both on the server, read through the story
 * details endpoint, and in the part stored on the device. One AtomicReference first holds the save
 * outcome and then the publish outcome, and await polls it while idling the main looper. The
 * server address property is cleared and the server stopped in finally.
 */
package wp.wattpad.create.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;

@RunWith(RobolectricTestRunner.class)
public class PublishPartTest {

    @Test
    public void aNewStorysDraftPartIsPublishedOnTheServerAndTheDevice() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyWorksManager manager = AppState.getAppComponent().myWorksManager();
            MyStory story = new MyStory(new JSONObject("{\"id\":\"local-5\",\"title\":\"Tin Bells\"}"));
            story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
            story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
            MyPart part = manager.createNewPartInDb(story);
            AtomicReference<String> outcome = new AtomicReference<>();
            manager.updatePartInDb(part, new SpannableString("The bells rang."), true, new MyWorksManager.SaveCallback() {
                @Override
                public void onPartSaved() {
                    outcome.set("saved");
                }

                @Override
                public void onPartSaveError(String error) {
                    outcome.set(error);
                }
            });
            await(outcome);
            // createStoryOnServer is synchronous; its result holds the story with its server id
            // and device key.
            MyStory created = manager.createStoryOnServer(story, part).getValue();
            // A part created along with a new story is expected to reach the server as a draft.
            assertTrue(firstPartOnServer(created).getBoolean("draft"));

            // Reset so the next await waits for the publish listener rather than seeing "saved".
            outcome.set(null);
            // The part is reloaded by the created story's key so it carries the ids stored after
            // the server upload.
            MyPart stored = AppState.getAppComponent().myStoryService().getStory(created.getKey()).getMyParts().get(0);
            assertTrue(stored.isDraft());
            manager.publishPart(stored, new MyWorksManager.PartPublishListener() {
                @Override
                public void onPartSynced(MyPart published, boolean publishedSingle) {
                    outcome.set("published");
                }

                @Override
                public void onPartSyncError(MyPart failed, ConnectionException exception) {
                    outcome.set("failed: " + exception.getMessage());
                }
            });
            await(outcome);

            assertEquals("published", outcome.get());
            assertFalse(firstPartOnServer(created).getBoolean("draft"));
            // Reads the part by its device key to confirm the published state was also written
            // locally.
            assertFalse(AppState.getAppComponent().myPartService().getPartByKey(stored.getKey()).isDraft());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    private static JSONObject firstPartOnServer(MyStory story) throws Exception {
        // Reads the first part from the server's story details rather than from the device.
        return AppState.getAppComponent().connectionUtils()
                .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser()).getJSONArray("parts").getJSONObject(0);
    }

    private static void await(AtomicReference<String> outcome) throws InterruptedException {
        // 250 rounds of 20 ms, about 5 seconds; on timeout outcome stays null and the next
        // assertion fails.
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
