/*
 * Opens AddStoryDialogFragment over a StoryInfoActivity for a logged-in test reader and works its
 * rows: row 0 is the library, and the last row opens a dialog that names a new reading list.
 * Choices are checked on the server after the sheet closes: the story is in the library, and the
 * new list reports one story. A blank list name sets an error on the field and keeps the dialog
 * open. Another test drives LibraryManager's offline limit through session preferences. The
 * helpers wait for the rows, lay out before clicking, find the dialog's EditText by depth-first
 * search, and poll with the main looper idled.
 */
package wp.wattpad.discover.storyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.stories.manager.StoryCollectionManager;
import wp.wpbeta.R;

/**
 * In the add-story sheet the reader ticks the library and creates a reading list; when the
 * sheet closes the story is in both. A blank list name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStoryTest extends WebApiTest {

    @Test
    public void chosenListsGetTheStory() {
        AddStoryDialogFragment fragment = openSheet("1001");
        RecyclerView rows = rows(fragment);
        int count = rows.getAdapter().getItemCount();
        // Ticks the library row; the library is only checked after the sheet is dismissed.
        click(rows, 0);
        // The last row opens the dialog that names a new list.
        click(rows, count - 1);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by searching its view tree for the first EditText.
        editText(input.getWindow().getDecorView()).setText("Beach reads");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new list comes back as a checked row, after its spinner row goes.
        waitFor(() -> AppState.getAppComponent().readingListManager().getReadingLists().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One row more than before: the new list's checked row.
        assertEquals(count + 1, rows.getAdapter().getItemCount());
        fragment.dismiss();
        // Adding to the library finishes asynchronously after the dismiss, so this polls.
        waitFor(() -> AppState.getAppComponent().libraryManager().isStoryInLibrary("1001"));
        String listId = null;
        // Looks up the new list's id by name; if nothing matches, listId stays null.
        for (ReadingList list : AppState.getAppComponent().readingListManager().getReadingLists()) {
            if (list.getName().equals("Beach reads")) {
                listId = list.getId();
            }
        }
        String url = UrlManager.getListStoriesUrl(listId);
        // Asks the server directly for the list's stories. A numStories of 1 means the story was
        // added to the new list.
        waitFor(() -> ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optInt("numStories") == 1);
    }

    @Test
    public void blankListNameIsRefused() {
        AddStoryDialogFragment fragment = openSheet("1002");
        RecyclerView rows = rows(fragment);
        int count = rows.getAdapter().getItemCount();
        click(rows, count - 1);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK is pressed with the field still empty.
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The name can't be blank.", String.valueOf(editText(input.getWindow().getDecorView()).getError()));
        assertTrue(input.isShowing());
        // The row count is unchanged, so no list row was added.
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    @Test
    public void offlineListKeepsItsLimit() {
        PreferenceStore prefs = AppState.getAppComponent().preferenceStore();
        // Session-scoped preferences turn the segmented offline feature on and cap it at one
        // story.
        prefs.putBoolean(PreferenceStore.StorageScope.SESSION, "pref_segmented_offline_enabled", true);
        prefs.putInt(PreferenceStore.StorageScope.SESSION, "pref_segmented_offline_max_stories", 1);
        LibraryManager library = AppState.getAppComponent().libraryManager();
        // The story goes in the list at once; its parts download in the background.
        library.addStory(story("1001")).subscribe();
        assertTrue(StoryCollectionManager.isStoryInList("1001", "1339"));
        assertTrue(library.isDownloadable("1001"));
        // With the cap at one and 1001 holding the only place, 1002 cannot be downloaded.
        assertFalse(library.isDownloadable("1002"));
        // test() asserts straight after subscribing, so the over-cap add must signal
        // IllegalStateException without delay.
        library.addStory(story("1002")).test().assertError(IllegalStateException.class);
        // blockingAwait waits for the removal to finish, which frees the place for 1002.
        library.removeOfflineStory(story("1001")).blockingAwait();
        assertTrue(library.isDownloadable("1002"));
    }

    private static Story story(String id) {
        try {
            // Only an id and a title are given, which is all these library calls use here.
            return new Story(new JSONObject().put("id", id).put("title", "Story " + id));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static AddStoryDialogFragment openSheet(String storyId) {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class,
                StoryInfoIntentBuilder.forStory(AppState.getContext(), storyId).build()).setup().get();
        AddStoryDialogFragment fragment = (AddStoryDialogFragment) AddStoryDialogFragment.forStoryId(storyId);
        fragment.show(activity.getSupportFragmentManager(), "add_story_dialog_fragment");
        // Idling runs the pending fragment transaction so the dialog exists before rows calls
        // getDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static RecyclerView rows(AddStoryDialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        RecyclerView rows = dialog.findViewById(R.id.content);
        // Library, offline reading, and the row that creates a list.
        waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        return rows;
    }

    private static void click(RecyclerView rows, int position) {
        // Measured 1000 px wide and at most 3000 tall, then laid out, so a view holder exists for
        // the position. findViewHolderForAdapterPosition returns null for positions that are not
        // laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click posted to the main thread, such as the name dialog opening.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // Fails once 30 seconds of real time pass without the condition holding.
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
