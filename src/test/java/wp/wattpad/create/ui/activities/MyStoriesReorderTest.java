/*
 * Checks drag-to-reorder on the published tab of My Stories against the shared test server.
 * openAfterSyncWith waits for the screen's own sync to bring the one server story, stores extra
 * published stories with chosen ids on the device, then pauses and resumes the screen so they are
 * listed. Each test lays out the list so view holders exist, then calls the page's reorderCallback
 * onMove and clearView the way a drag and drop would. It polls the main looper for
 * storiesReordered or for the list's order, and checks the result both in the adapter and in the
 * server's published listing.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesReorderTest extends WebApiTest {

    @Test
    public void publishedStoryDraggedToTheTopKeepsThatPlaceOnTheServer() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        // The synced story plus these two gives three published stories, at positions 0 to 2.
        MyStoriesActivity activity = openAfterSyncWith("1002", "1003");
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        waitForStories(published, 3);
        shadowOf(activity).clickMenuItem(R.id.my_stories_sort);
        RecyclerView list = published.storiesList;
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 480, 800);
        MyStory moved = published.storiesAdapter.getStories().get(2);

        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(2);
        // onMove moves the story from position 2 to 0. clearView ends the drag, and only after
        // that does the test wait for the reorder to be sent.
        published.reorderCallback.onMove(list, dragged, list.findViewHolderForAdapterPosition(0));
        published.reorderCallback.clearView(list, dragged);
        waitForReorder(activity);

        assertTrue(activity.storiesReordered);
        assertEquals(moved, published.storiesAdapter.getStories().get(0));
        JSONObject listing = (JSONObject) AppState.getAppComponent().connectionUtils().makeRequest(
                UrlManager.getUserPublishedStoriesUrl("writer2"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        // The server's listing must now start with the moved story.
        assertEquals(moved.getId(), listing.getJSONArray("stories").getJSONObject(0).getString("id"));
    }

    @Test
    public void aDragDroppedWhereItBeganLeavesTheNextDragToBeSent() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        MyStoriesActivity activity = openAfterSyncWith("1002", "1003");
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        waitForStories(published, 3);
        RecyclerView list = published.storiesList;

        // Dragged up one place and back down again: nothing to send.
        shadowOf(activity).clickMenuItem(R.id.my_stories_sort);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(2);
        // The story at position 2 moves up to position 1.
        published.reorderCallback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1));
        // After the first move the dragged holder sits at position 1, so this moves it back to 2
        // and the order ends as it began.
        published.reorderCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        // The flag is not awaited here. The next drag shows that this no-change drop does not stop
        // the following one from being sent.
        published.reorderCallback.clearView(list, dragged);

        // The next drag, from the top to the bottom, reaches the server.
        shadowOf(activity).clickMenuItem(R.id.my_stories_sort);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The top story goes to the bottom, from position 0 to 2, so the server's listing should
        // have it at index 2.
        MyStory moved = published.storiesAdapter.getStories().get(0);
        dragged = list.findViewHolderForAdapterPosition(0);
        published.reorderCallback.onMove(list, dragged, list.findViewHolderForAdapterPosition(2));
        published.reorderCallback.clearView(list, dragged);
        waitForReorder(activity);

        assertTrue(activity.storiesReordered);
        JSONObject listing = (JSONObject) AppState.getAppComponent().connectionUtils().makeRequest(
                UrlManager.getUserPublishedStoriesUrl("writer2"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        assertEquals(moved.getId(), listing.getJSONArray("stories").getJSONObject(2).getString("id"));
    }

    @Test
    public void storyTheServerDoesNotKnowGoesBackToItsPlace() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        // The synced story plus 9999 gives two listed stories, but the server knows no story 9999.
        MyStoriesActivity activity = openAfterSyncWith("9999");
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        waitForStories(published, 2);
        shadowOf(activity).clickMenuItem(R.id.my_stories_sort);
        RecyclerView list = published.storiesList;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The order of the two stories is not fixed, so from is whichever index holds 9999, and 1
        // - from is the other: 0 gives 1, and 1 gives 0.
        int from = published.storiesAdapter.getStories().get(0).getId().equals("9999") ? 0 : 1;
        MyStory unknown = published.storiesAdapter.getStories().get(from);

        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(from);
        published.reorderCallback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1 - from));
        published.reorderCallback.clearView(list, dragged);
        // Polls up to 300 rounds of 10 ms, about 3 seconds, until the refused move is undone and
        // the story is back at from.
        for (int i = 0; i < 300 && published.storiesAdapter.getStories().get(from) != unknown; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(unknown, published.storiesAdapter.getStories().get(from));
        // A reorder the server refused leaves the flag unset.
        assertFalse(activity.storiesReordered);
    }

    private static void waitForStories(MyStoriesActivity.StoriesPage page, int count) throws Exception {
        // Up to 600 rounds of 10 ms, about 6 seconds. It returns quietly on timeout and leaves the
        // failure to the caller's assertions.
        for (int i = 0; i < 600 && page.getStoryCount() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void waitForReorder(MyStoriesActivity activity) throws Exception {
        // Up to about 3 seconds. The tests assert the flag themselves afterwards.
        for (int i = 0; i < 300 && !activity.storiesReordered; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * My Stories once the sync it starts has brought the writer's story with parts on the server
     * (1001), with these stories then stored beside it as published.
     */
    private static MyStoriesActivity openAfterSyncWith(String... ids) throws Exception {
        ActivityController<MyStoriesActivity> controller = Robolectric.buildActivity(MyStoriesActivity.class).setup();
        // Waits up to 1500 rounds of 10 ms, about 15 seconds, until the works manager reports a
        // full sync and the tab lists exactly the one synced story. That is why the extra stories
        // are stored only after this loop.
        for (int i = 0; i < 1500 && (!AppState.getAppComponent().myWorksManager().hasFullySyncedWorks()
                || controller.get().pagerAdapter.getFirstPage().getStoryCount() != 1); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (String id : ids) {
            storePublishedStory(id);
        }
        // Pausing and resuming makes the screen list the stories just stored, which its first load
        // did not include.
        return controller.pause().resume().get();
    }

    private static void storePublishedStory(String id) throws Exception {
        MyStory story = new MyStory(new JSONObject().put("id", id).put("title", "Story " + id));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = AppState.getAppComponent().myWorksManager().createNewPartInDb(story);
        ContentValues values = new ContentValues();
        // Clearing the part's draft column makes the stored story show up in the published tab.
        values.put("draft", 0);
        AppState.getAppComponent().myPartService().updatePart(part, values);
    }
}
