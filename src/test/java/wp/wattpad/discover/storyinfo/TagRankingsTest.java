/*
 * Asks the app component's tag rankings fetcher for one story's rankings and checks either the
 * returned list or the error. The fetcher returns an Rx stream, and test() subscribes a
 * TestObserver to it. waitFor then polls that observer while idling the main looper, so results
 * delivered on that looper are seen.
 */
package wp.wattpad.discover.storyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.details.TagRanking;

/**
 * Tag rankings of the story details: a story's place among the stories of each of its
 * tags, from the web API.
 */
@RunWith(RobolectricTestRunner.class)
public class TagRankingsTest extends WebApiTest {

    @Test
    public void storyGetsItsRankInEachOfItsTags() throws InterruptedException {
        // Story 1003 has two tags, and the list follows tag order: rank 1 of 1 in poetry, then
        // rank 2 of 2 in summer.
        List<TagRanking> rankings = fetch("1003");
        assertEquals(2, rankings.size());
        assertEquals("poetry", rankings.get(0).getTag());
        assertEquals(1, rankings.get(0).getRank());
        assertEquals(1, rankings.get(0).getTotal());
        assertEquals("summer", rankings.get(1).getTag());
        assertEquals(2, rankings.get(1).getRank());
        assertEquals(2, rankings.get(1).getTotal());
    }

    @Test
    public void unknownStoryIsAnError() throws InterruptedException {
        TestObserver<List<TagRanking>> observer = AppState.getAppComponent().tagRankingsFetcher().getTagRankings("9999").test();
        waitFor(observer);
        observer.assertNoValues();
        // For the unknown id 9999, the stream emits no list and exactly one error.
        assertEquals(1, observer.errorCount());
    }

    private static List<TagRanking> fetch(String storyId) throws InterruptedException {
        TestObserver<List<TagRanking>> observer = AppState.getAppComponent().tagRankingsFetcher().getTagRankings(storyId).test();
        waitFor(observer);
        // Asserting no errors first makes a failed fetch report its error, instead of an index
        // failure on the empty values list.
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static void waitFor(TestObserver<?> observer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, ending as soon as any value or error
        // arrives; the assertion afterwards fails if neither came.
        for (int i = 0; i < 500 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.valueCount() + observer.errorCount() > 0);
    }
}
