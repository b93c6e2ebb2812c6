/*
 * Shares to Instagram from three screens backed by the web API: story details, a profile, and a
 * reading list created on the server. Each test waits for its screen to load, registers an
 * Instagram app so the share dialog can list it, then opens the dialog from the screen's own share
 * control. assertSharedImageWithLink picks the Instagram entry, waits for the started intent, and
 * checks its package, its link text and the saved image behind its stream Uri.
 */
package wp.wattpad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Instagram: the story details' share, the profile's share and a reading list's share hand
 * Instagram the story's cover, the user's avatar or the list's cover, saved as a local image, with
 * the tracked link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInstagramTest extends WebApiTest {

    @Test
    public void storyDetailsShareTheCoverToInstagram() throws Exception {
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1001").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        // Sharing starts only once the story info list shows, so the screen has its story before
        // the dialog opens.
        waitFor(activity, () -> activity.findViewById(R.id.story_info_list).getVisibility() == View.VISIBLE);
        // Instagram is registered before the share dialog is opened.
        offerInstagram(activity);

        shadowOf(activity).clickMenuItem(R.id.story_info_share);
        assertSharedImageWithLink(activity, UrlManager.getStoryUrl("1001"));
    }

    @Test
    public void profileSharesTheAvatarToInstagram() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), "writer2")).setup().get();
        // The header showing writer2 is the sign that the profile has loaded.
        waitFor(activity, () -> "writer2".equals(((TextView) activity.findViewById(R.id.profile_header_user_name)).getText().toString()));
        offerInstagram(activity);

        activity.findViewById(R.id.profile_share).performClick();
        assertSharedImageWithLink(activity, UrlManager.getUserProfileUrl("writer2"));
    }

    @Test
    public void readingListSharesItsCoverToInstagram() throws Exception {
        // Login is needed because the list is created and filled through the authenticated
        // connection below.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Creates the list with a POST carrying its name and takes the new id from the JSON reply;
        // the next request adds story 1001 to it.
        String listId = ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Sea stories")), HttpMethod.POST, ResponseType.JSON_OBJECT)).getString("id");
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(listId),
                Collections.singletonList(new KeyValuePair("stories", "1001")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReadingListStoriesActivity activity = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), new ReadingList(listId, "Sea stories"))).setup().get();
        // The page has the list as the server has it.
        String oneStory = activity.getResources().getQuantityString(R.plurals.reading_list_n_stories, 1, 1);
        waitFor(activity, () -> oneStory.equals(((TextView) activity.findViewById(R.id.reading_list_story_count)).getText().toString()));
        offerInstagram(activity);

        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharedImageWithLink(activity, UrlManager.getListUrl(listId));
    }

    /** Instagram is installed on the device. */
    private static void offerInstagram(Activity activity) {
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.name = "com.instagram.share.Share";
        instagram.activityInfo.applicationInfo = new ApplicationInfo();
        instagram.activityInfo.applicationInfo.packageName = instagram.activityInfo.packageName = "com.instagram.android";
        // Registered for the share intent limited to the Instagram package, so a lookup with that
        // exact intent finds this app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false).setPackage("com.instagram.android"), instagram);
    }

    /** Picks Instagram in the open share dialog; Instagram gets an image file and the link. */
    private static void assertSharedImageWithLink(Activity activity, String link) throws Exception {
        // The screen opened the dialog itself, so the test reaches it as the latest dialog
        // Robolectric saw.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_activity_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.INSTAGRAM) {
                grid.performItemClick(null, i, i);
            }
        }
        // peekNextStartedActivity waits without removing the intent, which getNextStartedActivity
        // then takes.
        waitFor(activity, () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", shared.getPackage());
        // Matching the link plus a question mark ties the text to that exact link followed by its
        // query.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(link + "?"));
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image travels as a content Uri from the app's file provider.
        assertEquals("wp.wpbeta.fileprovider", image.getAuthority());
        // The Uri's last segment is the file's name in the shared image directory, so the file can
        // be opened and decoded directly.
        File saved = new File(ImageManager.getSharedImageDirectory(), image.getLastPathSegment());
        // A missing or undecodable file makes decodeFile return null, which fails here instead of
        // giving a width.
        assertEquals(80, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    /**
     * Polls against a 30 s deadline that is checked before each round, running the main looper and
     * sleeping 20 ms between checks. A condition that is already true returns at once.
     */
    private static void waitFor(Activity activity, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
