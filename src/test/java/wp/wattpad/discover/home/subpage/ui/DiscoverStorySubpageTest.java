/*
 * Launches DiscoverStorySubpageActivity through its newIntent factory with a title and a story
 * URL, then checks what the page shows. Stories fetched in pages of two fill a RecyclerView, and
 * tapping a row opens StoryInfoActivity at that row's position. A URL the server does not know
 * leaves the list empty behind an error view with an enabled retry button. Loading happens off the
 * main thread, so waitFor polls each condition while idling the main looper and fails after 30
 * seconds of real time.
 */
package wp.wattpad.discover.home.subpage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.util.UrlManager;
import wp.wpbeta.R;

/**
 * A "view all" page lists the stories at its URL, loading the next page as the list
 * nears its end; a tap opens the story's details.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverStorySubpageTest extends WebApiTest {

    @Test
    public void urlGivesItsStoriesPageByPage() {
        Intent intent = DiscoverStorySubpageActivity.newIntent(AppState.getContext(), "Recommended for you",
                UrlManager.getRecommendedStoriesUrl() + "&limit=2", null, null);
        DiscoverStorySubpageActivity activity = Robolectric.buildActivity(DiscoverStorySubpageActivity.class, intent).setup().visible().get();
        assertEquals("Recommended for you", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.subpage_stories);
        // Measures and lays out the list on every poll at a fixed 1000 by 2000 px, since children
        // exist only after a layout pass. A count of 3 means the second page's single story has
        // been added after the first page's two.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter().getItemCount() == 3;
        });
        // Row 0 holds the first story of the first page in the test web API's data.
        assertEquals("The Lighthouse Keeper", ((TextView) list.getChildAt(0).findViewById(R.id.story_title)).getText().toString());
        // Row 2 is the one story from the second page. The click starts the details screen, which
        // shadowOf records instead of launching.
        list.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped row's index, here 2. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(2, details.getIntExtra("sia_initial_position", -1));
    }

    @Test
    public void urlTheServerDoesNotKnowShowsTheErrorAndARetry() {
        Intent intent = DiscoverStorySubpageActivity.newIntent(AppState.getContext(), "Nothing",
                "https://www.storyapp.example/api/v3/nothing/here", null, null);
        DiscoverStorySubpageActivity activity = Robolectric.buildActivity(DiscoverStorySubpageActivity.class, intent).setup().visible().get();
        // The error view only shows once the failed request's result has been handled on the main
        // thread, so this waits as well.
        waitFor(() -> activity.findViewById(R.id.subpage_error).getVisibility() == View.VISIBLE);
        // The server answers 404, which the app words as its general error.
        assertEquals(activity.getString(R.string.general_unknown_error),
                ((TextView) activity.findViewById(R.id.subpage_error_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.subpage_retry).isEnabled());
        // After the failure the adapter holds no rows at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.subpage_stories)).getAdapter().getItemCount());
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Sleeping between polls lets the background fetch move
        // forward, while idle() runs whatever that fetch has posted.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown unchecked
                // and fails the test.
                throw new RuntimeException(e);
            }
        }
    }
}
