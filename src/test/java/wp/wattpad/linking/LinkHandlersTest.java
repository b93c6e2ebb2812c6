/*
 * Drives the deep-link entry screen with a series of web and app-scheme links after a password
 * login, and checks which screen each link starts. A helper wraps each link in a view intent, runs
 * the entry screen through its lifecycle, and polls the main looper until a started screen is
 * queued. The two my-works links rely on a story saved to the local store first. The comment link
 * is also checked for the part and comment ids it hands to the reader.
 */
package wp.wattpad.linking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.linking.ui.activities.ParseDeepLinkActivity;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.ReaderActivity;

/**
 * Home, user, tag, my works and comment links open their screens for a logged-in reader.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkHandlersTest extends WebApiTest {
    @Test
    public void linksOpenTheirScreens() throws Exception {
        // The login must succeed before any link is opened, since every link below is checked for
        // a logged-in reader.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        assertEquals(DiscoverActivity.class.getName(), open("https://www.storyapp.example/home").getComponent().getClassName());
        assertEquals(DiscoverActivity.class.getName(), open("storyapp://home").getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), open("https://www.storyapp.example/users/reader1").getComponent().getClassName());
        assertEquals(BrowseCategoryTagActivity.class.getName(), open("https://www.storyapp.example/tags/sea").getComponent().getClassName());

        // The story with id 5005 is saved locally and given back its store key, so both my-works
        // links below, which carry 5005, name a story the app holds.
        MyStory story = new MyStory(new JSONObject("{\"id\":\"5005\",\"title\":\"Harbour Lights\"}"));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        Intent write = open("storyapp://myworks/5005/write/6006");
        assertEquals(CreateStorySettingsActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(CreateStorySettingsActivity.class.getName(), open("https://www.storyapp.example/myworks/5005-harbour").getComponent().getClassName());

        // From this path the part id 34 and comment id c9 are passed to the reader as extras.
        Intent comment = open("https://www.storyapp.example/story/12-a-title/part/34/comment/c9");
        assertEquals(ReaderActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("34", comment.getStringExtra("reader_part_id"));
        assertEquals("c9", comment.getStringExtra("reader_comment_id"));
    }

    /** Starts the link screen on the link and waits for the screen it opens. */
    private static Intent open(String link) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get();
        // Polls at most 300 times with 10 ms sleeps, about three seconds, idling the main looper
        // so posted work runs; peek leaves the intent queued for the get below.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no screen was started in time this returns null, and the caller's getComponent call
        // then fails the test.
        return shadowOf(activity).getNextStartedActivity();
    }
}
