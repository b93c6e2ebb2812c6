/*
 * Exercises StorySeenTracker in its two modes, which the third constructor argument chooses: false
 * for one-shot and true for deduplicating. Each test builds its own tracker, and its stories carry
 * only an id.
 */
package wp.wattpad.seen.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.internal.model.stories.Story;

/**
 * A one-shot tracker stops reporting once it fired; a deduplicating one reports each story once,
 * and asking whether ids were seen records nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SeenTrackerTest {
    private static final HttpUrl URL = HttpUrl.get("https://api.storyapp.example/v4/seen");

    @Test
    public void oneShotTrackerHasNothingUnseenOnceFired() {
        StorySeenTracker tracker = new StorySeenTracker("t1", null, false, "p", "a", URL);
        Story story = story("1001");
        assertTrue(tracker.isUnseen(story));
        // Firing a one-shot tracker returns no id. After that every story counts as seen, even
        // 1002, which was never marked.
        assertNull(tracker.markSeen(story));
        assertFalse(tracker.isUnseen(story));
        assertFalse(tracker.isUnseen(story("1002")));
    }

    @Test
    public void dedupingTrackerReportsEachStoryOnce() {
        StorySeenTracker tracker = new StorySeenTracker("t2", null, true, "p", "a", URL);
        // The first mark returns the story's id, and the repeat returns null.
        assertEquals("1001", tracker.markSeen(story("1001")));
        assertNull(tracker.markSeen(story("1001")));
        assertTrue(tracker.containsAll(Arrays.asList("1001")));
        // containsAll holds only when every id given was marked, and 1002 was not.
        assertFalse(tracker.containsAll(Arrays.asList("1001", "1002")));
        // 1002 is still unseen after the containsAll query, which shows the query recorded
        // nothing.
        assertTrue(tracker.isUnseen(story("1002")));
        // The story id is added to the base URL as the itemid parameter.
        assertEquals("https://api.storyapp.example/v4/seen?itemid=1002", tracker.buildUrl(story("1002")));
    }

    private static Story story(String id) {
        Story story = new Story();
        story.setId(id);
        return story;
    }
}
