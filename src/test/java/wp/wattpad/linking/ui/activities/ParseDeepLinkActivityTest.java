/*
 * Each test opens a link through a helper that first asserts the manifest routes a browsable view
 * intent for that link to the deep-link screen, then runs that screen and waits for the screen it
 * starts. Results are checked by the started screen's class and by the story id extras it carries.
 * The test with an unreachable expansion service points the API address property at a closed port,
 * and restores it with useWebApi in a finally block so that later tests reach the API again.
 */
package wp.wattpad.linking.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * A link from outside opens the matching screen; a short link is expanded by the link
 * shortener first; a link no screen takes ends on the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseDeepLinkActivityTest extends WebApiTest {

    @Test
    public void storyLinkOpensStoryDetails() throws InterruptedException {
        // The utm_source query does not change the target, and the story id 123 comes from the
        // path segment before its first dash.
        Intent next = open("https://www.storyapp.example/story/123-a-title?utm_source=mail");
        assertEquals(StoryInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonList("123"), next.getStringArrayListExtra("sia_story_ids"));
    }

    @Test
    public void appSchemeLinkOpensTheReader() throws InterruptedException {
        // An app-scheme story link goes straight to the reader with the story id, whereas the web
        // story link above opens the details screen.
        Intent next = open("storyapp://story/77");
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("reader_story_id"));
    }

    @Test
    public void unknownLinkEndsOnWelcomeScreen() throws InterruptedException {
        Intent next = open("https://www.storyapp.example/nothing/here");
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shortLinksTheShortenerHoldsOpenTheirStoryAndOthersEndOnWelcomeScreen() throws InterruptedException {
        // Two short codes expand to stories 1001 and 1002 through two different short-link hosts,
        // and the third code, which does not expand, falls back to the welcome screen.
        Intent next = open("https://w.tt/1a2b3c");
        assertEquals(StoryInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonList("1001"), next.getStringArrayListExtra("sia_story_ids"));
        next = open("https://my.shortlink.example/s1/cd34");
        assertEquals(Collections.singletonList("1002"), next.getStringArrayListExtra("sia_story_ids"));
        next = open("https://w.tt/9z9z9z");
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shortLinkThatCannotBeExpandedEndsOnWelcomeScreen() throws InterruptedException {
        // The expansion service can't be reached: its requests go to a closed port.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        // The finally block restores the address even when an assert fails, so later tests are not
        // left pointed at the closed port.
        try {
            Intent next = open("https://my.shortlink.example/s1/cd34");
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            useWebApi();
        }
    }

    /** Starts the screen on the link and waits for the screen it opens. */
    private static Intent open(String link) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filters, so a link no
        // filter covers fails here rather than passing because the screen was built directly.
        assertEquals(ParseDeepLinkActivity.class.getName(),
                AppState.getContext().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get();
        // Allows up to 3000 polls of 10 ms, about thirty seconds, for the screen to resolve the
        // link and start the next screen.
        for (int i = 0; i < 3000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every case, whether matched, expanded or unknown, must end with the deep-link screen
        // finishing itself.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
