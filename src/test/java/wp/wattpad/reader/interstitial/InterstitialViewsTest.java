/*
 * Parses a story-end share interstitial with no story and binds it to a BaseInterstitialView in a
 * bare activity. It then feeds the interstitial one recommended story and checks that tapping the
 * panel's reveal control shows that story. The story list fills asynchronously, so the test idles
 * the main looper until the list has children before it clicks.
 */
package wp.wattpad.reader.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.WebApiTest;
import wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;

/**
 * The share panel after a story reveals a story to read next (the subscription
 * prompt between parts is run through the reader in ReaderStoryActionsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialViewsTest extends WebApiTest {

    @Test
    public void sharePanelRevealsTheStoryToReadNext() throws Exception {
        EndOfStoryInterstitial interstitial = (EndOfStoryInterstitial) InterstitialManager.parseInterstitial(
                new JSONObject("{\"type\":\"story_end_share\"}"), null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseInterstitialView view = new BaseInterstitialView(activity, null);
        view.bind(interstitial);
        interstitial.loadStories(new JSONObject("{\"stories\":[{\"id\":\"1002\",\"title\":\"Stars Over the Orchard\"}]}"));
        ViewGroup panel = (ViewGroup) view.getChildAt(0);
        // Layout as used here: panel child 0 holds the controls, with the reveal control at index
        // 1, and child 1 is the list of stories.
        ViewGroup stories = (ViewGroup) panel.getChildAt(1);
        // Each pass has a 30 second deadline, runs pending main-thread tasks and sleeps 20 ms, so
        // the test fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (stories.getChildCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        ((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
        // After the click the list is visible, and its first row holds the loaded story's title.
        assertEquals(View.VISIBLE, stories.getVisibility());
        assertEquals("Stars Over the Orchard", ((TextView) stories.getChildAt(0)).getText().toString());
    }
}
