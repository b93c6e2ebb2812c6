/*
 * Tests the new-story screen. After a login against a local web API server, the test fills in the
 * title, description and first part and taps next. The app must then store a story whose id has
 * been replaced by a server id and close the screen. The three fields must be on the server and
 * the details stored again, and reminders must be scheduled whose first firing posts a
 * notification. Without a title, the screen must show a toast and store nothing.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class CreateNewStoryActivityTest {

    @Test
    public void newStoryWithItsFirstPartIsStoredAndCreatedOnTheServer() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        // Points the app's API at the local server for this test only; the finally block clears it
        // again.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.create_story_title)).setText("Harbour Lights");
            ((EditText) activity.findViewById(R.id.create_story_description)).setText("A town by the sea.");
            ((EditText) activity.findViewById(R.id.create_story_first_part)).setText("The lamps came on one by one.");
            activity.findViewById(R.id.create_story_next).performClick();

            MyStory created = null;
            // A story whose id no longer equals its row key has been given its server id; the
            // search runs up to 300 passes of 20 ms, about 6 s.
            for (int i = 0; i < 300 && created == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                for (MyStory story : AppState.getAppComponent().myWorksManager().getMyStories()) {
                    if (!String.valueOf(story.getKey()).equals(story.getId())) {
                        created = story;
                    }
                }
            }

            // One more looper pass runs before the screen's finishing state is checked.
            ShadowLooper.idleMainLooper();
            assertNotNull(created);
            assertTrue(activity.isFinishing());
            JSONObject onServer = AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(created.getId()), new JsonObjectParser());
            assertEquals("Harbour Lights", onServer.getString("title"));
            assertEquals("A town by the sea.", onServer.getString("description"));
            // Only the first part's text is checked, by a word it must contain.
            assertTrue(onServer.getJSONArray("parts").getJSONObject(0).getString("text").contains("lamps"));
            // The story's details are stored again under its server id after the upload.
            String description = null;
            // A time limit instead of a pass count: up to 30 s, polling every 50 ms until the
            // stored details have a description.
            for (long end = System.currentTimeMillis() + 30_000; description == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                description = AppState.getAppComponent().myStoryService().getStory(created.getKey()).getDetails().getDescription();
            }
            assertEquals("A town by the sea.", description);

            // Its first reminder going off, rebuilt from the stored ones, shows.
            AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // Waits until at least three alarms are scheduled, then sends the next one's
            // PendingIntent as if it had gone off.
            for (int i = 0; i < 300 && Shadows.shadowOf(alarms).getScheduledAlarms().size() < 3; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation.send();
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 901 is the one the reminder must post.
            for (int i = 0; i < 300 && Shadows.shadowOf(notifications).getNotification(901) == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNotNull(Shadows.shadowOf(notifications).getNotification(901));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    /**
     * No server is started: a missing title must stop the story before it is stored, leaving the
     * list of stories empty.
     */
    @Test
    public void storyWithoutTitleIsNotStored() {
        CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.create_story_first_part)).setText("Text without a title.");
        activity.findViewById(R.id.create_story_next).performClick();
        // Runs queued main-looper work once before the toast is read.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.create_story_title_missing), ShadowToast.getTextOfLatestToast());
        assertTrue(AppState.getAppComponent().myWorksManager().getMyStories().isEmpty());
    }
}
