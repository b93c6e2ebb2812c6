/*
 * Drives the reader screen for story 1001 under Robolectric and checks three story-level actions.
 * The first adds the story to the library from the reader. The second opens the story details from
 * the title and the cover. The third shows the writer interstitial after the last part. Setup,
 * teardown and the helpers open, paragraphs, title and waitFor all come from ReaderActivityTest,
 * so these tests start from the same signed-in state as that class. Each test awaits background
 * loading with waitFor before it reads or clicks a view.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.paragraphs;
import static wp.wattpad.reader.ReaderActivityTest.title;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.model.AuthorInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderStoryActionsTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        // Delegates to ReaderActivityTest's login so this class runs as the same user as that one.
        new ReaderActivityTest().logIn();
    }

    @After
    public void forgetStores() throws Exception {
        // Delegates teardown to ReaderActivityTest so that state left by one test is handled the
        // same way as in that class.
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void storyReadOutsideTheLibraryIsAddedFromTheReader() throws Exception {
        // Neither in the library (on the server or the device) nor kept on the device: it is read all the same.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
        // Both the server delete above and this local removal are needed: the story must be absent
        // from the library on the server and on the device before the reader opens.
        AppState.getAppComponent().libraryManager().removeStoryFromLibrary("1001", false, false);
        // Waits until the local library shows the removal, so the button's first label is taken
        // from the settled state.
        waitFor(() -> !AppState.getAppComponent().libraryManager().isStoryInLibrary("1001"));
        ReaderActivity activity = open("1001", null, null);
        // Three paragraphs means the first part's text has loaded, so the button is checked only
        // after the screen is bound.
        waitFor(() -> paragraphs(activity).getCount() == 3);
        Button add = activity.findViewById(R.id.reader_add_to_library);
        assertEquals(activity.getString(R.string.add_to_library), add.getText().toString());

        add.performClick();
        // There are two separate waits. The library records the story first, and the button's
        // label and enabled state may update only after that.
        waitFor(() -> AppState.getAppComponent().libraryManager().isStoryInLibrary("1001"));
        waitFor(() -> add.getText().toString().equals(activity.getString(R.string.reader_drawer_added_to_library)) && add.isEnabled());
        // Its parts' texts are kept where the reader reads them, for reading offline; the paid part
        // reader1 has not bought gets none.
        waitFor(() -> activity.getStory().getParts().stream().allMatch(part -> part.getTextFile().length() > 0 != part.isLocked()));
        // Confirms that the part at index 2 really is locked, so the allMatch above did check a
        // part that must have no text.
        assertTrue(activity.getStory().getParts().get(2).isLocked());
    }

    @Test
    public void storyTitleAndCoverOpenTheStoryDetails() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        // A non-empty title shows the story's details are bound before the title view is read.
        waitFor(() -> !title(activity).isEmpty());
        assertEquals("The Lighthouse Keeper", ((TextView) activity.findViewById(R.id.reader_story_title)).getText().toString());

        activity.findViewById(R.id.reader_story_title).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the cover click
        // sees only the cover's intent.
        assertEquals(StoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reader_story_cover).performClick();
        assertEquals(StoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheStorysLastPartTheInterstitialShowsItsWriterAndTheirOtherStories() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> !title(activity).isEmpty());
        // The paid last part, as if bought.
        activity.getStory().getParts().get(2).setLocked(false);
        ((ListView) activity.findViewById(R.id.reader_part_list)).performItemClick(null, 2, 2);
        // The interstitial for part index 2 arrives asynchronously after the part is chosen;
        // waiting for an AuthorInterstitial keeps showInterstitial from running too early.
        waitFor(() -> InterstitialManager.getInstance().getInterstitial(activity.getStory(), 2) instanceof AuthorInterstitial);

        // Shows the interstitial directly instead of reaching it by scrolling.
        activity.showInterstitial();
        BaseInterstitialView view = activity.findViewById(R.id.reader_interstitial);
        // Layout as read here: child 0 is a group with the writer's name at index 0 and the follow
        // control at index 1, and each later child is a TextView for one of the writer's other
        // stories.
        ViewGroup writer = (ViewGroup) view.getChildAt(0);
        List<String> rows = new ArrayList<>();
        rows.add(((TextView) writer.getChildAt(0)).getText().toString());
        for (int i = 1; i < view.getChildCount(); i++) {
            rows.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        // Expected order: the writer's name, then the two other stories as they are laid out.
        assertEquals(Arrays.asList("writer2", "Stars Over the Orchard", "Letters to Nobody"), rows);

        // The writer can be followed from there, and their name opens their profile.
        TextView follow = (TextView) writer.getChildAt(1);
        assertEquals("Follow", follow.getText().toString());
        // The label is checked right after the click with no wait, so following must update the
        // view at once.
        follow.performClick();
        assertEquals("Following", follow.getText().toString());
        writer.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the writer's username in the INTENT_PROFILE_USERNAME extra.
        assertEquals("writer2", profile.getStringExtra("INTENT_PROFILE_USERNAME"));
    }
}
