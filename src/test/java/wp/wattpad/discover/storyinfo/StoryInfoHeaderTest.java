/*
 * Opens the story details screen under Robolectric for two story ids and moves the cover pager to
 * the second page. It then checks that the shown title, the action bar title and a tracked swipe
 * event all switch to the second story. The web API base class serves the stories and collects the
 * tracked events. waitFor runs queued main-looper work until a condition holds, and title lays out
 * the details list so the title row exists before it is read.
 */
package wp.wattpad.discover.storyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wpbeta.R;

/**
 * The story details of several stories put their covers in a pager above the details;
 * moving it to the next cover shows that story's details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryInfoHeaderTest extends WebApiTest {

    @Test
    public void swipingTheHeaderShowsTheNextStory() {
        // The ids are given in order, so pager page 0 is story 1001 and page 1 is 1002; that
        // two-item list is also why the adapter count checked below is 2.
        Intent intent = StoryInfoIntentBuilder.forStories(AppState.getContext(), Arrays.asList("1001", "1002")).build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        // The list turns visible only after the first story has loaded, so the pager and its
        // adapter are read after this wait.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        ViewPager header = activity.findViewById(R.id.headerPager);
        assertEquals(2, header.getAdapter().getCount());
        waitFor(() -> "The Lighthouse Keeper".equals(title(activity)));

        // Selecting page 1 in code takes the place of a finger swipe; the new details arrive
        // asynchronously, hence the waits that follow.
        header.setCurrentItem(1);
        waitFor(() -> "Stars Over the Orchard".equals(title(activity)));
        assertEquals("Stars Over the Orchard", activity.getSupportActionBar().getTitle().toString());
        // The reader's swipe is logged for the story moved to.
        waitFor(() -> swipeLoggedFor("1002"));
    }

    /**
     * Returns true only for an event named story_details with label swipe whose details object
     * carries the given storyid; it returns false until such an event has been tracked, which lets
     * waitFor poll it.
     */
    private boolean swipeLoggedFor(String storyId) {
        for (JSONObject event : trackedEvents()) {
            if ("story_details".equals(event.optString("event")) && "swipe".equals(event.optString("label"))
                    && storyId.equals(event.optJSONObject("details").optString("storyid"))) {
                return true;
            }
        }
        return false;
    }

    private static String title(StoryInfoActivity activity) {
        ListView list = activity.findViewById(R.id.story_info_list);
        // The header rows, title included, exist only after the list is measured and laid out;
        // before that the lookup below can return null, which this helper returns so the wait
        // keeps polling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        TextView title = activity.findViewById(R.id.story_info_title);
        return title == null ? null : title.getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds. Each failed round first asserts the deadline has not passed,
        // then idles the main looper and sleeps 20 ms; a condition that is already true returns
        // without idling at all.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
