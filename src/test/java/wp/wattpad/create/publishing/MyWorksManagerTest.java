/*
 * Covers MyWorksManager: creating parts locally, writing part text to its file, scheduling writer
 * reminders, creating a story on a local server, and refusing a part for a story without an id.
 * Part saves report back through a SaveCallback on the main thread. Tests wait for the callback by
 * idling the Robolectric main looper in 20 ms steps, up to 250 times. Only the server test starts
 * WebApiServer and points the API address property at it. The other tests touch only the local
 * database, files and alarm service.
 */
package wp.wattpad.create.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.text.SpannableString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wattpad.util.result.Result;

@RunWith(RobolectricTestRunner.class)
public class MyWorksManagerTest {

    @Test
    public void newPartsOfALocalStoryAreStoredInOrderAsUnsyncedAdditions() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"draft-1\",\"title\":\"Draft\"}"));
        // New parts of a story in this state are expected to carry the same unsynced-addition
        // status.
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        // The row key from saveStory has to be on the story before parts are created, because
        // stored parts are later looked up by it.
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));

        MyPart first = manager.createNewPartInDb(story);
        MyPart second = manager.createNewPartInDb(story);

        // A second part of the same story gets the next part number, for example 1 then 2.
        assertEquals(first.getPartNumber() + 1, second.getPartNumber());
        // Reads back through the database adapter to check what was stored, not only the objects
        // that were returned.
        List<MyPart> stored = AppState.getAppComponent().myPartDbAdapter().getMyPartsByStoryKey(story.getKey());
        assertEquals(2, stored.size());
        assertEquals(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue(), stored.get(0).getStatus());
        assertEquals(story.getKey(), stored.get(1).getStoryKey());
        // The local draft must already appear in the manager's list before it has ever reached the
        // server.
        assertTrue(manager.getMyStories().stream().anyMatch(s -> "draft-1".equals(s.getId())));
    }

    @Test
    public void savedPartTextIsWrittenToThePartsFile() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"draft-2\",\"title\":\"Notes\"}"));
        // No sync status is set here. Only the text-file write is under test.
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = manager.createNewPartInDb(story);
        AtomicReference<String> outcome = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("The lamps came on."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                outcome.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                outcome.set(error);
            }
        });
        // Polls until either callback fills outcome. An error message also ends the wait, and the
        // assertion below then fails.
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("saved", outcome.get());
        // The text is read from the part's own text file, which confirms the save wrote to disk.
        assertTrue(AppState.getAppComponent().fileUtils().readFileContents(part.getTextFile()).contains("The lamps came on."));
    }

    @Test
    public void firstReminderRequestOfASessionSchedulesThreeWriterReminders() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        // The part is never stored. It only carries a story with id 55 for the reminder call.
        MyPart part = new MyPart();
        part.setStory(new MyStory(new JSONObject("{\"id\":\"55\",\"title\":\"Mine\"}")));

        manager.sendLocalNotification(part);
        // A second call in the same session: three alarms in total means this call must schedule
        // none.
        manager.sendLocalNotification(part);
        // Runs any work the calls posted to the main thread before the alarms are counted.
        ShadowLooper.idleMainLooper();

        AlarmManager alarms = (AlarmManager) AppState.getContext().getSystemService(Context.ALARM_SERVICE);
        // Robolectric's shadow AlarmManager lists every alarm set through the real AlarmManager
        // API.
        assertEquals(3, Shadows.shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void newStoryIsCreatedOnTheServerWithItsFirstPart() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyWorksManager manager = AppState.getAppComponent().myWorksManager();
            MyStory story = new MyStory(new JSONObject("{\"id\":\"local-7\",\"title\":\"Harbour Lights\"}"));
            story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
            story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
            MyPart part = manager.createNewPartInDb(story);
            // Both callbacks count the latch down, so the wait ends on success or error. Any error
            // is kept apart in saveError.
            CountDownLatch saved = new CountDownLatch(1);
            AtomicReference<String> saveError = new AtomicReference<>();
            manager.updatePartInDb(part, new SpannableString("The lamps came on one by one."), true, new MyWorksManager.SaveCallback() {
                @Override
                public void onPartSaved() {
                    saved.countDown();
                }

                @Override
                public void onPartSaveError(String error) {
                    saveError.set(error);
                    saved.countDown();
                }
            });
            for (int i = 0; i < 250 && saved.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // A count still above zero means the 250 polling rounds ran out with no callback.
            assertEquals(0, saved.getCount());
            assertNull(saveError.get());

            // Runs on the test thread and returns a Result with no callback, so no looper polling
            // is needed.
            Result<? extends Exception, MyStory> result = manager.createStoryOnServer(story, part);

            assertTrue(result.isSuccess());
            String storyId = result.getValue().getId();
            // Reads the story back from the server's details endpoint, separately from the
            // manager, to check what was actually stored there.
            JSONObject onServer = AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(storyId), new JsonObjectParser());
            assertEquals("Harbour Lights", onServer.getString("title"));
            // The first part's text on the server must contain the text saved locally.
            assertTrue(onServer.getJSONArray("parts").getJSONObject(0).getString("text").contains("lamps"));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void storyWithoutIdGetsNoPart() {
        // A story built without an id gets no part, and null is returned rather than an exception
        // thrown.
        assertNull(AppState.getAppComponent().myWorksManager().createNewPartInDb(new MyStory()));
    }
}
