package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.title;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderStoryActionsTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().logIn();
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void storyReadOutsideTheLibraryIsAddedFromTheReader() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> !title(activity).isEmpty());
        Button add = activity.findViewById(R.id.reader_add_to_library);
        assertFalse(AppState.getAppComponent().libraryManager().isStoryInLibrary("1001"));
        assertEquals(activity.getString(R.string.add_to_library), add.getText().toString());

        add.performClick();
        waitFor(() -> AppState.getAppComponent().libraryManager().isStoryInLibrary("1001"));
        waitFor(() -> add.getText().toString().equals(activity.getString(R.string.reader_drawer_added_to_library)) && add.isEnabled());
    }

    @Test
    public void storyTitleAndCoverOpenTheStoryDetails() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> !title(activity).isEmpty());
        assertEquals("The Lighthouse Keeper", ((TextView) activity.findViewById(R.id.reader_story_title)).getText().toString());

        activity.findViewById(R.id.reader_story_title).performClick();
        assertEquals(StoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reader_story_cover).performClick();
        assertEquals(StoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
