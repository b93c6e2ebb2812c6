/*
 * Saves a story through the app's story repository, frees memory, reads the story back by id, then
 * deletes it and checks it is gone. Saving and deleting report through listeners, and
 * CountDownLatches with a 5 second limit turn those callbacks into blocking steps.
 */
package wp.wattpad.internal.services.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;

@RunWith(RobolectricTestRunner.class)
public class StoryRepositoryTest {

    @Test
    public void savedStoryOutlivesFreedMemoryUntilDeleted() throws Exception {
        StoryRepository repository = AppState.getAppComponent().storyRepository();
        Story story = new Story(new JSONObject("{\"id\":\"91\",\"title\":\"Ninety-one\",\"user\":{\"name\":\"w\"}}"));
        CountDownLatch saved = new CountDownLatch(1);
        AtomicReference<Story> result = new AtomicReference<>();
        // onFailure also counts down, so a failed save ends the wait at once. The result then
        // stays null and the title check below fails.
        repository.saveStory(new BaseStoryService.StoryLoadListener<Story>() {
            @Override
            public void onResult(Story savedStory) {
                result.set(savedStory);
                saved.countDown();
            }

            @Override
            public void onFailure(Story failedStory, String message) {
                saved.countDown();
            }
        }, story);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertEquals("Ninety-one", result.get().getTitle());
        // A positive key shows the story was given a table row.
        assertTrue(result.get().getKey() > 0);

        // Freeing memory empties the cache; the story is read again from its table.
        AppState.getInstance().getMemoryManager().freeMemory();
        Thread.sleep(200);
        assertEquals("Ninety-one", repository.getStoryById("91").getTitle());

        CountDownLatch deleted = new CountDownLatch(1);
        // Only onSuccess counts down, so a failed removal shows up as the latch timing out.
        repository.deleteStory("91", new BaseStoryService.StoryRemovalListener() {
            @Override
            public void onSuccess() {
                deleted.countDown();
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(deleted.await(5, TimeUnit.SECONDS));
        // After removal, the lookup by id yields null.
        assertNull(repository.getStoryById("91"));
    }
}
