/*
 * Checks StoryLoader's paging against a list built on the web API through the app's connection
 * utilities. One list is made, 22 stories are created and added to it in one request, and the
 * loader then walks the list's stories address with limit=20. The loader fills the storyIds list
 * it was given and reports each page to the listener. The test counts the pages, checks hasMore,
 * and waits for each page's stories to reach the story service. Login and web API teardown go
 * through ReadingListsActivityTest.
 */
package wp.wattpad.util.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.ui.activities.ReadingListsActivityTest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The story details' pager of a story list: each next page comes off the main thread, its
 * stories are saved and its ids added, until the list's last page.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryLoaderTest {
    /** Logged in as a reader against the web API stand-in, with the stores bound to this test's application. */
    private final ReadingListsActivityTest readingLists = new ReadingListsActivityTest();

    /**
     * Each test logs in through ReadingListsActivityTest, and stopWebApi ends what that login
     * used.
     */
    @Before
    public void logIn() throws Exception {
        readingLists.logIn();
    }

    @After
    public void stopWebApi() throws Exception {
        readingLists.stopWebApi();
    }

    @Test
    public void pagesThroughAListSavingItsStories() throws Exception {
        // The list is made by posting its name; the id comes from the JSON answer, and optString
        // gives an empty string if it is absent.
        String listId = ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Rainy days")), HttpMethod.POST, ResponseType.JSON_OBJECT)).optString("id");
        StringBuilder ids = new StringBuilder();
        // 22 is two more than the page limit of 20, so the list takes exactly two pages: 20
        // stories, then 2.
        for (int i = 0; i < 22; i++) {
            JSONObject made = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getNewStoryUrl(),
                    Arrays.asList(new KeyValuePair("id", "new"), new KeyValuePair("add_to_new", "true"),
                            new KeyValuePair("text", "Once"), new KeyValuePair("title", "Story " + i)), HttpMethod.POST, ResponseType.JSON_OBJECT);
            // The ids are joined with commas and no leading comma, giving "g0,g1,…,g21", each the
            // groupid the server gave a new story.
            ids.append(i == 0 ? "" : ",").append(made.optString("groupid"));
        }
        // All 22 stories go into the list in one POST.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(listId),
                Collections.singletonList(new KeyValuePair("stories", ids.toString())), HttpMethod.POST, ResponseType.JSON_OBJECT);

        List<String> storyIds = new ArrayList<>();
        // Only the first address is given, with limit=20 added; the loader finds the following
        // pages itself.
        StoryLoader loader = new StoryLoader(UrlManager.getListStoriesUrl(listId) + "?limit=20", storyIds);
        List<List<String>> pages = new ArrayList<>();
        StoryLoader.Listener listener = new StoryLoader.Listener() {
            @Override
            public void onStoriesLoaded(List<String> added) {
                pages.add(added);
            }

            @Override
            public void onStoriesLoadFailed(String error) {
                throw new AssertionError(error);
            }
        };
        loader.loadNextPage(listener);
        // A second request while the page is on its way is not sent.
        loader.loadNextPage(listener);
        // storyIds holding exactly 20 after this shows the repeated call added nothing.
        waitFor(() -> pages.size() == 1);
        assertEquals(20, storyIds.size());
        // 20 of 22 are loaded, so more remain.
        assertTrue(loader.hasMore());
        // The page's stories are saved on the device (the saves are queued).
        waitFor(() -> AppState.getAppComponent().storyService().getStoryById(storyIds.get(0)) != null);

        // The second page holds the last 2 stories, which brings storyIds to 22 and hasMore to
        // false.
        loader.loadNextPage(listener);
        waitFor(() -> pages.size() == 2);
        assertEquals(22, storyIds.size());
        waitFor(() -> AppState.getAppComponent().storyService().getStoryById(storyIds.get(21)) != null);
        // Index 21 holds "Story 21", the last one made, so the ids stay in list order across both
        // pages.
        assertEquals("Story 21", AppState.getAppComponent().storyService().getStoryById(storyIds.get(21)).getTitle());
        assertFalse(loader.hasMore());
    }

    /**
     * Idles the main looper before each check, so results posted to the main thread count even on
     * the first pass; polls every 50 ms and fails after 30 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
