/*
 * Checks the My Stories screen against the shared test server from WebApiTest. It covers three
 * cases: a logged-in writer's server story and an unsent local draft land in the published and
 * drafts tabs and the draft gets uploaded; tapping the empty published tab switches to drafts; and
 * the new-story button sits wholly above the tab bar. storeUnsentDraft writes a draft with one
 * saved part straight into the device store. storedId re-reads the draft's id, so a test can tell
 * when the upload has replaced it.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest extends WebApiTest {

    @Test
    public void afterLogInTheWorksOnTheServerAndALocalDraftAreListedInTheirTabsAndTheDraftIsSent() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        MyStory draft = storeUnsentDraft("Neap Tide");

        MyStoriesActivity activity = WriterPathTest.openMyStories().get();
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        MyStoriesActivity.StoriesPage drafts = activity.pagerAdapter.getSecondPage();
        // draft still holds the key-based id it was given locally, so storedId's fresh read
        // differs from it only after the server's id has been stored.
        WriterPathTest.await(() -> published.getStoryCount() == 1 && drafts.getStoryCount() == 1 && !draft.getId().equals(storedId(draft)));

        assertEquals("The Lighthouse Keeper", published.storiesAdapter.getStories().get(0).getTitle());
        assertEquals("Neap Tide", drafts.storiesAdapter.getStories().get(0).getTitle());
        // The draft is fetched from the server by its new id, which shows it was actually sent and
        // not just listed.
        assertEquals("Neap Tide", WriterPathTest.serverStory(storedId(draft)).getString("title"));
    }

    @Test
    public void emptyPublishedTabWithDraftsLeadsToTheDraftsTab() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        storeUnsentDraft("Only A Draft");

        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class).setup().get();
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        MyStoriesActivity.StoriesPage drafts = activity.pagerAdapter.getSecondPage();
        WriterPathTest.await(() -> drafts.getStoryCount() == 1);
        // This account has no published stories, so the first tab shows its empty view. The draft
        // is awaited first, so the drafts tab has content when the tap switches to it.
        published.emptyView.performClick();

        assertEquals(MyStoriesActivity.StoryTab.DRAFTS.ordinal(), activity.viewPager.getCurrentItem());
    }

    @Test
    public void theNewStoryButtonShowsWholeAboveTheTabBar() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));

        MyStoriesActivity activity = WriterPathTest.openMyStories().get();
        // Lets pending layout passes run, so the window positions read below are final.
        shadowOf(Looper.getMainLooper()).idle();

        View button = activity.getNewStoryButton();
        int[] buttonInWindow = new int[2];
        // Element 1 of a location array is the view's top edge, in window pixels.
        button.getLocationInWindow(buttonInWindow);
        int[] barInWindow = new int[2];
        activity.findViewById(R.id.tab_navigation_bar).getLocationInWindow(barInWindow);
        assertTrue(button.getHeight() > 0);
        // The message carries both edges, so a failure shows by how many pixels the button
        // overlaps the bar.
        assertTrue("button bottom " + (buttonInWindow[1] + button.getHeight()) + ", tab bar top " + barInWindow[1],
                buttonInWindow[1] + button.getHeight() <= barInWindow[1]);
    }

    /** A new story with one part, stored on the device only, as when the server could not be reached. */
    private static MyStory storeUnsentDraft(String title) throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject().put("title", title));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        // The id equals the local key until an upload replaces it, and storedId's comparison
        // depends on that.
        story.setId(String.valueOf(story.getKey()));
        story.getDetails().setStoryId(story.getId());
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        AppState.getAppComponent().myStoryService().update(story.getKey(), story.toContentValues());
        AppState.getAppComponent().storyDetailsService().save(story.getDetails());
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(manager.createNewPartInDb(story), new SpannableString("The water barely moved."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        // Waits until the save callback reports either success or an error. The result itself is
        // not checked here.
        WriterPathTest.await(() -> saved.get() != null);
        return story;
    }

    private static String storedId(MyStory story) {
        // The story is read fresh from the store, because the MyStory object passed in is not
        // updated when the upload writes the server's id.
        return AppState.getAppComponent().myStoryService().getStory(story.getKey()).getId();
    }
}
