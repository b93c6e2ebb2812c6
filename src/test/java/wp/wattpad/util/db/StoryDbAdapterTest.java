/*
 * Checks a round trip through the story database. A story saved with StoryDbAdapter and added to a
 * list through StoriesListDbAdapter is read back through that list, with its reading progress
 * joined into the row. Clearing the stories then empties the list. The story adapter is built over
 * the same list adapter instance the test writes to, so the list query, the count and the
 * clear-out all see that membership.
 */
package wp.wattpad.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter;

@RunWith(RobolectricTestRunner.class)
public class StoryDbAdapterTest {
    @Test
    public void storedStoriesComeBackWithTheirListsAndReadingProgress() throws Exception {
        StoriesListDbAdapter lists = StoriesListDbAdapter.getInstance();
        StoryDbAdapter stories = new StoryDbAdapter(AppState.getAppComponent().databaseHelper(), lists);
        Story story = new Story(new JSONObject("{\"id\":\"77\",\"title\":\"Seventy\",\"user\":{\"name\":\"w\"},\"numParts\":3}"));
        assertTrue(stories.saveStory(story));
        // A positive key after saving is what the test takes as the story having been stored.
        assertTrue(story.getKey() > 0);
        lists.addStoryToList("1337", "77");

        ReadingProgressDetailsDbAdapter progress = AppState.getAppComponent().readingProgressDetailsDbAdapter();
        ReadingProgressDetails details = new ReadingProgressDetails("77");
        details.setCurrentPartId("p2");
        details.setProgress(0.25);
        assertTrue(progress.save(details));
        details.setProgress(0.5);
        // The same details are saved twice, and the joined read below expects one story with
        // progress 0.5, not 0.25.
        assertTrue(progress.save(details));

        // Sort mode 2 joins the reading progress into each row.
        List<Story> read = stories.getStoriesInList("1337", true, 2, null);
        assertEquals(1, read.size());
        assertEquals("Seventy", read.get(0).getTitle());
        assertEquals("p2", read.get(0).getReadingProgress().getCurrentPartId());
        assertEquals(0.5, read.get(0).getReadingProgress().getProgress(), 0.0);
        // getStoryById reads the stored story outside any list, and the part count taken from the
        // JSON survives.
        assertEquals(3, stories.getStoryById("77").getNumParts());

        stories.clearStories();
        // After clearStories the list that held the story counts zero, so clearing reaches list
        // membership too.
        assertEquals(0, lists.countStoriesInList("1337"));
    }
}
