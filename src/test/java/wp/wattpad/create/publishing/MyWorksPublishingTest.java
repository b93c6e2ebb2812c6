/*
 * Runs the publishing flows of MyWorksManager against a local web API server that is started
 * before and stopped after each test. Every test logs in first and shares the manager through a
 * field. Most tests start from createOnServer, which saves the story "Low Water" with one part and
 * checks it reached the server. Asynchronous results arrive as listener callbacks that write a
 * string into an AtomicReference. await waits for them by idling the main looper, up to 1500
 * rounds of 20 ms. serverStory reads the server's copy directly, so each test can compare device
 * state with server state.
 */
package wp.wattpad.create.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;

@RunWith(RobolectricTestRunner.class)
public class MyWorksPublishingTest {
    /**
     * Set fresh in startServer for each test and stopped in stopServer, so no server state is
     * carried between tests.
     */
    private WebApiServer webApi;
    private MyWorksManager manager;

    @Before
    public void startServer() throws Exception {
        webApi = WebApiServer.start(0);
        // All API calls in the test, login included, go to this address. The offline test
        // overwrites it.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        // Login must succeed before any story call, since the server calls below act for this
        // user.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        manager = AppState.getAppComponent().myWorksManager();
    }

    @After
    public void stopServer() {
        // Cleared before the server stops so no later test reaches a closed port.
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void editedPartTextIsSavedLocallyAndOnTheServer() throws Exception {
        MyStory story = createOnServer();
        MyPart part = firstPart(story);
        AtomicReference<String> outcome = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("The tide turned at midnight."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                // The upload starts only inside onPartSaved, so the server receives text that has
                // already been written locally.
                manager.savePartOnServer(story, part, false, new MyWorksManager.PartUploadCallback() {
                    @Override
                    public void onPartUploaded(MyPart uploaded) {
                        outcome.set("uploaded");
                    }

                    @Override
                    public void onPartUploadFailed(MyPart failed, boolean conflict, String error) {
                        outcome.set("failed: " + error);
                    }
                });
            }

            @Override
            public void onPartSaveError(String error) {
                outcome.set(error);
            }
        });
        await(outcome);

        assertEquals("uploaded", outcome.get());
        // firstPart reloads the stored part, so this checks the saved file and not the part object
        // held by the test.
        assertTrue(AppState.getAppComponent().fileUtils().readFileContents(firstPart(story).getTextFile()).contains("midnight"));
        // The same text must also be in the server's first part.
        assertTrue(serverStory(story.getId()).getJSONArray("parts").getJSONObject(0).getString("text").contains("midnight"));
    }

    @Test
    public void unpublishedPartBecomesADraftAndADeletedStoryIsGoneEverywhere() throws Exception {
        MyStory story = createOnServer();
        AtomicReference<String> outcome = new AtomicReference<>();
        // The part is published first so that there is something to unpublish.
        manager.publishPart(firstPart(story), new MyWorksManager.PartPublishListener() {
            @Override
            public void onPartSynced(MyPart part, boolean publishedSingle) {
                outcome.set("published");
            }

            @Override
            public void onPartSyncError(MyPart part, wp.wattpad.util.network.connection.exceptions.ConnectionException exception) {
                outcome.set("failed: " + exception.getMessage());
            }
        });
        await(outcome);
        assertEquals("published", outcome.get());
        // Reset between steps so await waits for the next listener instead of returning on the
        // last value.
        outcome.set(null);
        manager.unpublishPart(firstPart(story), new MyWorksManager.PartUnpublishListener() {
            @Override
            public void onPartUnpublished(MyPart part) {
                outcome.set("unpublished");
            }

            @Override
            public void onPartUnpublishFailed(MyPart part, String error) {
                outcome.set("failed: " + error);
            }
        });
        await(outcome);
        assertEquals("unpublished", outcome.get());
        // Re-read from the device: the unpublished part must now be a draft locally.
        assertTrue(firstPart(story).isDraft());
        // The server's first part must carry the draft flag as well.
        assertTrue(serverStory(story.getId()).getJSONArray("parts").getJSONObject(0).getBoolean("draft"));

        outcome.set(null);
        manager.deleteStory(story, new MyWorksManager.StoryDeleteListener() {
            @Override
            public void onStoryDeleted(MyStory deleted) {
                outcome.set("deleted");
            }

            @Override
            public void onStoryDeleteFailed(MyStory deleted, String error) {
                outcome.set("failed: " + error);
            }
        });
        await(outcome);
        assertEquals("deleted", outcome.get());
        // After deletion the story row is gone from the device when looked up by its key.
        assertNull(AppState.getAppComponent().myStoryService().getStory(story.getKey()));
        // The story was the only one, so the manager's list must now be empty.
        assertTrue(manager.getMyStories().isEmpty());
    }

    @Test
    public void myStoriesOnTheServerAreBroughtBackToTheDevice() throws Exception {
        MyStory story = createOnServer();
        // Only the device copies are removed. The server still holds the story.
        AppState.getAppComponent().myStoryService().deleteAll();

        // Runs synchronously on the test thread, so the list can be checked right away without
        // looper polling.
        manager.downloadServerChanges();

        List<MyStory> mine = manager.getMyStories();
        assertEquals(1, mine.size());
        assertEquals(story.getId(), mine.get(0).getId());
        assertEquals("Low Water", mine.get(0).getTitle());
        // The story's one part must be downloaded along with it.
        assertEquals(1, mine.get(0).getMyParts().size());
    }

    @Test
    public void aStoryWithoutDescriptionCanBeEdited() throws Exception {
        MyStory story = createOnServer();
        // Only the title changes locally. The story never had a description, which is the case
        // this test covers.
        android.content.ContentValues title = new android.content.ContentValues();
        title.put("title", "Lower Water");
        AppState.getAppComponent().myStoryService().update(story.getKey(), title);

        // The local title edit is pushed to the server and the result is returned synchronously.
        assertTrue(manager.syncStoryEdits(story).isSuccess());
        assertEquals("Lower Water", serverStory(story.getId()).getString("title"));
    }

    @Test
    public void aStoryMissingOnTheDeviceIsFetchedThroughASyncOfMyWorks() throws Exception {
        MyStory story = createOnServer();
        AppState.getAppComponent().myStoryService().deleteAll();

        // The fetcher blocks its thread until the sync, answered on the UI thread, ends.
        AtomicReference<MyStory> fetched = new AtomicReference<>();
        // fetchStory runs on its own thread because it blocks. The test thread has to keep idling
        // the main looper so the sync can answer.
        Thread fetching = new Thread(() -> fetched.set(AppState.getAppComponent().myStoryFetcher().fetchStory(story.getId())));
        fetching.start();
        // Stops once the fetch thread ends or after 500 rounds, about 10 seconds. If the thread is
        // still running, fetched stays null and the assertion below throws.
        for (int i = 0; i < 500 && fetching.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Low Water", fetched.get().getTitle());
    }

    @Test
    public void oneSyncOfMyWorksSendsANewLocalStoryAndBringsBackOneOnlyOnTheServer() throws Exception {
        MyStory onServer = createOnServer();
        // Stored as the new-story screen stores it: its id is its row key until the upload.
        MyStory local = new MyStory(new JSONObject("{\"title\":\"Neap Tide\"}"));
        local.setKey(AppState.getAppComponent().myStoryService().saveStory(local));
        // The row key also serves as the story id, so the local story can be found by id before
        // the server assigns one.
        local.setId(String.valueOf(local.getKey()));
        local.getDetails().setStoryId(local.getId());
        local.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        // Writes the id and status just set back into the stored row, since saveStory ran before
        // they existed.
        AppState.getAppComponent().myStoryService().update(local.getKey(), local.toContentValues());
        AppState.getAppComponent().storyDetailsService().save(local.getDetails());
        saveText(manager.createNewPartInDb(local), "The water barely moved.");
        // Removes the device copy of the server story, so the sync has to bring it back while
        // sending the local one.
        AppState.getAppComponent().myStoryService().delete(onServer.getId(), null);

        AtomicReference<String> outcome = new AtomicReference<>();
        SyncProgressListener listener = syncListener(outcome);
        manager.addSyncProgressListener(listener);
        // The sync is expected to start from here and report through the registered progress
        // listener.
        manager.runMigrations();
        await(outcome);
        // Completion alone is not enough. The loop also waits until the server story is stored
        // again and the local story's id no longer equals its key-based id, meaning the upload
        // gave it a server id.
        for (int i = 0; i < 1500 && (AppState.getAppComponent().myStoryService().getStory(onServer.getId()) == null
                || local.getId().equals(AppState.getAppComponent().myStoryService().getStory(local.getKey()).getId())); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("completed", outcome.get());
        assertEquals("Low Water", AppState.getAppComponent().myStoryService().getStory(onServer.getId()).getTitle());
        // The id the story carries after upload is the one the server knows it by.
        String sentId = AppState.getAppComponent().myStoryService().getStory(local.getKey()).getId();
        assertEquals("Neap Tide", serverStory(sentId).getString("title"));
    }

    @Test
    public void aSyncThatCannotReachTheServerKeepsTheStoriesOnTheDevice() throws Exception {
        MyStory story = createOnServer();
        // Points requests at port 1 so they fail to connect; stopServer still clears the property
        // afterwards.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");

        AtomicReference<String> outcome = new AtomicReference<>();
        SyncProgressListener listener = syncListener(outcome);
        manager.addSyncProgressListener(listener);
        manager.runMigrations();
        await(outcome);

        // A sync that cannot reach the server still reports completion rather than failure.
        assertEquals("completed", outcome.get());
        assertEquals(1, manager.getMyStories().size());
        assertEquals("Low Water", AppState.getAppComponent().myStoryService().getStory(story.getKey()).getTitle());
        // The stored story and its single part must survive the failed sync.
        assertEquals(1, AppState.getAppComponent().myStoryService().getStory(story.getKey()).getMyParts().size());
    }

    /**
     * Builds a listener that records completion or failure in outcome; the start event is ignored.
     */
    private static SyncProgressListener syncListener(AtomicReference<String> outcome) {
        return new SyncProgressListener() {
            @Override
            public void onSyncStarted(MyWorksManager.SyncAction action) {
            }

            @Override
            public void onSyncCompleted(MyWorksManager.SyncAction action) {
                outcome.set("completed");
            }

            @Override
            public void onSyncFailed(MyWorksManager.SyncAction action, String error) {
                outcome.set("failed: " + error);
            }
        };
    }

    /**
     * Saves text into a part and waits, failing the test unless the save callback reported
     * success.
     */
    private void saveText(MyPart part, String text) throws Exception {
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString(text), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        await(saved);
        assertEquals("saved", saved.get());
    }

    /** A story with one part, created on the server the way the new-story screen does it. */
    private MyStory createOnServer() throws Exception {
        // The local id "local-9" is replaced when the story is created on the server. Callers use
        // the returned story, whose id is the server's.
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-9\",\"title\":\"Low Water\"}"));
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
        await(saved);
        assertEquals("saved", saved.get());
        // createStoryOnServer returns a Result synchronously; the story it holds carries the
        // server id that serverStory needs.
        MyStory created = manager.createStoryOnServer(story, part).getValue();
        assertEquals("Low Water", serverStory(created.getId()).getString("title"));
        return created;
    }

    private static MyPart firstPart(MyStory story) {
        // Loads the story by key on each call, so every call sees the latest stored state of its
        // first part.
        return AppState.getAppComponent().myStoryService().getStory(story.getKey()).getMyParts().get(0);
    }

    private static JSONObject serverStory(String storyId) throws Exception {
        // Reads the story details endpoint directly and so reflects the server's state, not the
        // device's.
        return AppState.getAppComponent().connectionUtils().fetch(UrlManager.getStoryDetailsUrl(storyId), new JsonObjectParser());
    }

    private static void await(AtomicReference<String> outcome) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 seconds, because a sync makes several server round
        // trips. On timeout outcome stays null.
        for (int i = 0; i < 1500 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
