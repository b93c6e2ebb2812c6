/*
 * Checks the Tumblr share path from start to end under Robolectric. Session preferences supply a
 * Tumblr token, secret and username; then a ShareDialog for a story is opened, its Tumblr grid
 * entry is clicked, and the post that webApi recorded is inspected. Plain HTTP traffic reaches
 * webApi through the http.proxyHost and http.proxyPort system properties. The test sets them
 * itself, and they are cleared after each test. The dialog closing is taken as the end of the
 * share.
 */
package wp.wattpad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wpbeta.R;

/**
 * A network post: with a Tumblr session, the dialog's Tumblr entry posts the story's
 * text (title and tracked link) to the user's blog, through the Tumblr stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTumblrTest extends WebApiTest {

    @BeforeClass
    public static void tumblrOverHttps() {
        // Runs the base class's httpsThroughHttpProxy once, before any test of this class.
        httpsThroughHttpProxy();
    }

    @After
    public void noProxy() {
        // Both properties are JVM-wide, so they would otherwise still route plain HTTP requests of
        // later tests in this process through this proxy address.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void tumblrEntryPostsTheStoryToTheBlog() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Points the proxy at the port the local webApi server listens on.
        System.setProperty("http.proxyPort", String.valueOf(webApi.port()));
        PreferenceStore prefs = AppState.getAppComponent().preferenceStore();
        // The three session keys give the dialog a Tumblr account to post as; the username is the
        // one the blog name asserted below, reader1.tumblr.com, is made from.
        prefs.putString(PreferenceStore.Type.SESSION, "tumblr_token", "token-1");
        prefs.putString(PreferenceStore.Type.SESSION, "tumblr_token_secret", "secret-1");
        prefs.putString(PreferenceStore.Type.SESSION, "tumblr_username", "reader1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Story story = new Story();
        story.setId("4242");
        story.setTitle("The Lighthouse");

        ShareDialog dialog = new ShareDialog(activity, story, ShareAction.ShareStoryViaReaderBottomBar);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.share_activity_grid);
        // Every TUMBLR entry in the grid is clicked, since the loop goes on past the first match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.TUMBLR) {
                grid.performItemClick(null, i, i);
            }
        }
        // Polls up to 500 rounds of about 10 ms, about five seconds, and runs queued main-looper
        // tasks each round so the share can finish and close the dialog; if it never closes, the
        // assertFalse below fails.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        assertEquals(1, webApi.tumblrPosts().size());
        JsonObject post = webApi.tumblrPosts().get(0);
        assertEquals("reader1.tumblr.com", post.get("blog").getAsString());
        assertEquals("text", post.get("type").getAsString());
        String body = post.get("body").getAsString();
        // The body is the title, a space and then a text that contains the story URL; the body is
        // passed as the assertion message so a failure prints it.
        assertTrue(body, body.startsWith("The Lighthouse ") && body.contains(UrlManager.getStoryUrl("4242")));
        // The utm_medium=tumblr parameter shows the link was tracked for this medium.
        assertTrue(body, body.contains("utm_medium=tumblr"));
    }
}
