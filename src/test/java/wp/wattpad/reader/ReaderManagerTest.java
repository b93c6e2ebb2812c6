/*
 * Unit-tests ReaderManager against a ReaderActivity that Robolectric has only created, with the
 * manager built by hand over it. One test checks that applyIntentExtras copies the story, part,
 * paragraph and comment ids from the intent into the manager and its reader controller, and does
 * so only once. The other checks that deliverLoadedStory passes a story to its listener only when
 * the load number matches loadId, and never after stop.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;

@RunWith(RobolectricTestRunner.class)
public class ReaderManagerTest {

    private ReaderActivity open(Intent intent) {
        // The activity is only created, not started or resumed, so the test drives the manager by
        // hand.
        return Robolectric.buildActivity(ReaderActivity.class, intent).create().get();
    }

    @Test
    public void intentExtrasAreReadOnceIntoTheController() {
        // The arguments give story 7, part 70 and paragraph p3. The comment id is added as a
        // separate raw extra.
        Intent intent = ReaderActivity.newIntent(AppState.getContext(), "7", "70", "p3", false)
                .putExtra("reader_comment_id", "c1");
        ReaderActivity activity = open(intent);
        ReaderManager manager = new ReaderManager(activity);

        manager.applyIntentExtras(activity.getIntent());
        assertEquals("7", manager.storyId);
        assertEquals("70", activity.getReaderController().getIntentData().getPartId());
        assertEquals("p3", activity.getReaderController().getParagraphId());
        assertEquals("c1", activity.getReaderController().getCommentId());
        // No parent comment id is given in the intent, so none is set.
        assertNull(activity.getReaderController().getCommentParentId());

        // The ids are consumed: a second pass over the same intent leaves them as they are.
        activity.getReaderController().setParagraphId(null);
        // Paragraph p3 is still in the original intent, yet it stays null after a second pass
        // because the first pass consumed it.
        manager.applyIntentExtras(activity.getIntent());
        assertNull(activity.getReaderController().getParagraphId());
    }

    @Test
    public void onlyTheNewestLoadIsDeliveredAndNothingAfterStop() {
        ReaderActivity activity = open(ReaderActivity.newIntent(AppState.getContext(), "7", null, null, false));
        ReaderManager manager = new ReaderManager(activity);
        List<Story> delivered = new ArrayList<>();
        ReaderManager.StoryLoadListener listener = new ReaderManager.StoryLoadListener() {
            @Override
            public void onStoryId(String error) {
            }

            @Override
            public void onStoryLoaded(Story story) {
                delivered.add(story);
            }
        };
        Story story = new Story();
        // This marks load 2 as the newest. Load 1 below is then stale and dropped, while load 2 is
        // delivered.
        manager.loadId = 2;
        manager.deliverLoadedStory(listener, story, 1);
        assertTrue(delivered.isEmpty());
        manager.deliverLoadedStory(listener, story, 2);
        assertEquals(1, delivered.size());

        manager.stop(null);
        assertTrue(manager.isStopped());
        // This load number matches loadId, so only the stop explains why nothing more is
        // delivered.
        manager.deliverLoadedStory(listener, story, 2);
        assertEquals(1, delivered.size());
    }
}
