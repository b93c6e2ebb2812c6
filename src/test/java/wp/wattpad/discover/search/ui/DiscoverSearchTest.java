/*
 * Drives DiscoverSearchActivity against the test web API. Text in the search box feeds an
 * autocomplete list. The editor's search action sends the query to the stories, people or
 * reading-lists results fragment, whichever type tab is chosen. Refine-tag tiles and the filters
 * screen then narrow the story results. Each test builds a fresh activity, and some first log in
 * as a test reader. Results arrive off the main thread, so checks go through waitFor, which polls
 * while idling the main looper. tile lays out the tag row so its children exist before it looks
 * one up by text.
 */
package wp.wattpad.discover.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.search.adapters.SearchAutocompleteAdapter;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.functional.Either;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.profile.UserManager;
import wp.wpbeta.R;

/**
 * Typing suggests completions; the search action lists the stories or people found, and a
 * tag of the found stories refines the search; an empty query sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchTest extends WebApiTest {

    @Test
    public void queryGivesResultsAndEmptyQuerySendsNothing() {
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().visible().get();
        EditText box = activity.findViewById(R.id.search_box);
        RecyclerView suggestions = activity.findViewById(R.id.search_suggestions);

        // A blank query of one character: two or more would start a suggestion fetch of its own,
        // which could land after the one for "lig" below and drop it.
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checked straight away: the blank query must not have reached the test web API's search
        // count.
        assertEquals(0, webApi.searchCount());

        // The suggestions are fetched on a java.util.Timer, 400 ms of real time after the edit (the
        // looper's clock does not move it); until they come the list shows the one-character
        // entries, so the wait is for the fetched suggestion itself.
        box.setText("lig");
        // The adapter is fetched once; the lambda below reads its current contents on every poll.
        SearchAutocompleteAdapter suggested = (SearchAutocompleteAdapter) suggestions.getAdapter();
        waitFor(() -> suggested.getItemCount() > 0
                && "The Lighthouse Keeper".equals(((SearchAutocompleteAdapter.SearchItem) suggested.getItem(0)).getText()));
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        box.setText("#summer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "#summer" is a tag query that matches two stories in the test data.
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 2);
        assertEquals("Stars Over the Orchard", activity.storiesFragment.getAdapter().getItem(0).story.getTitle());
        // performItemClick with a null view still fires the list's item click listener for
        // position 0.
        activity.storiesFragment.getListView().performItemClick(null, 0, 0);
        assertEquals(StoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecyclerView tags = activity.findViewById(R.id.search_refine_tags);
        // Tapping the #poetry tile adds that tag to the search, which narrows the two stories to
        // one.
        tile(tags, "#poetry").performClick();
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 1);
        assertEquals("Letters to Nobody", activity.storiesFragment.getAdapter().getItem(0).story.getTitle());
        // The chosen tag's tile shows it can be taken off again.
        ImageView icon = tile(tags, "#poetry").findViewById(R.id.search_selected_refine_tag_close_icon);
        // getCreatedFromResId names the drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_cancel, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Choosing the people tab sends the next search to peopleFragment instead of the stories
        // list.
        activity.findViewById(R.id.search_type_people).performClick();
        box.setText("writer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each people entry is an Either whose left side holds the user. Matching the username
        // checks the right person came back, not just one result.
        waitFor(() -> activity.peopleFragment.getAdapter().getCount() == 1
                && "writer2".equals(activity.peopleFragment.getAdapter().getEntry(0).getLeft().getUsername()));
    }

    @Test
    public void onlyTheChosenTagsTileShowsAsChosen() {
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().visible().get();
        EditText box = activity.findViewById(R.id.search_box);
        box.setText("#summer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 2);
        RecyclerView tags = activity.findViewById(R.id.search_refine_tags);
        tile(tags, "#poetry").performClick();
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 1);
        tile(tags, "#poetry"); // lays the tiles out again after the tap
        // Resolves the selected-tile colour resource to a colour int so it can be compared with
        // each tile's background.
        int chosen = ContextCompat.getColor(activity, R.color.tag_tile_edit_selected_color);
        int others = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tile = tags.getChildAt(i);
            boolean poetry = "#poetry".equals(((TextView) tile.findViewById(R.id.search_selected_refine_tag_text)).getText().toString());
            // Each tile's background is a GradientDrawable. Its colour state list's default colour
            // is the one shown.
            int color = ((GradientDrawable) tile.getBackground()).getColor().getDefaultColor();
            // Comparing two booleans enforces both directions: the #poetry tile has the selected
            // colour, and no other tile has it.
            assertEquals(poetry, color == chosen);
            others += poetry ? 0 : 1;
        }
        // Without at least one other tile, the loop would say nothing about unselected tiles.
        assertTrue(others > 0);
    }

    @Test
    public void aLengthChosenInTheFiltersNarrowsTheStorySearch() {
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().visible().get();
        EditText box = activity.findViewById(R.id.search_box);
        box.setText("#summer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 2);

        // The menu opens the filters; the length list offers any, short and long.
        shadowOf(activity).clickMenuItem(R.id.search_filters);
        // The started-for-result record keeps the intent and request code, which are reused below
        // to return the filters' result.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the filters screen itself, so it is built from the captured
        // intent.
        DiscoverSearchFiltersActivity filters = Robolectric.buildActivity(DiscoverSearchFiltersActivity.class, open).setup().get();
        ListView preferences = filters.findViewById(android.R.id.list);
        // Position 0 of the preference list is the length preference; clicking it opens its choice
        // list.
        preferences.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // A choice closes the list through a post to its window that does not run here: it is closed
        // as that post would.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference summary now shows the chosen entry, the third of any, short and long.
        assertEquals("Long (4 parts or more)", ((Preference) preferences.getAdapter().getItem(0)).getSummary());
        // Going back finishes the filters screen. Its result code and intent are then handed to
        // the search activity as if it had returned normally.
        filters.onBackPressed();
        shadowOf(activity).receiveResult(open, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());

        // Only the story of four parts or more is left, and the list says a filter is on.
        waitFor(() -> activity.storiesFragment.getAdapter().getCount() == 1);
        assertEquals("Stars Over the Orchard", activity.storiesFragment.getAdapter().getItem(0).story.getTitle());
        // The stories list reports how many filters are on: one, the length.
        assertEquals("1 filter", activity.storiesFragment.getFilteredResultsView().getText().toString());
    }

    @Test
    public void followInPeopleResultsIsSentBeforeTheNextSearch() {
        // Following someone needs a logged-in reader.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().visible().get();
        EditText box = activity.findViewById(R.id.search_box);
        activity.findViewById(R.id.search_type_people).performClick();
        box.setText("writer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.peopleFragment.getAdapter().getCount() == 1);

        ListView list = activity.peopleFragment.getListView();
        // getView builds row 0 directly, so its follow button can be clicked without laying out
        // the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.wattpad_user_follow_status_button).performClick();
        // A new search is started right after the follow tap. The follow must still reach the
        // server.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        AtomicBoolean following = new AtomicBoolean();
        // Each poll asks for writer2 again and records isFollowing. The listener may answer on a
        // later poll, so the AtomicBoolean carries the answer from the listener to the condition.
        waitFor(() -> {
            AppState.getAppComponent().userManager().fetchUser("writer2", new UserManager.UserLoadListener() {
                @Override
                public void onUserLoaded(WattpadUser user) {
                    // compareAndSet only moves false to true, so once following has been seen, a
                    // later reply cannot clear it.
                    following.compareAndSet(false, user.isFollowing());
                }

                @Override
                public void onUserLoadFailed(String message) {
                }
            });
            return following.get();
        });
    }

    @Test
    public void readingListResultOpensTheList() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Creates a reading list named "Quiet Reads" directly with a POST to the lists URL, so the
        // reading-list search has exactly one match.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Quiet Reads")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().visible().get();
        EditText box = activity.findViewById(R.id.search_box);
        activity.findViewById(R.id.search_type_reading_lists).performClick();
        box.setText("quiet");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.readingListsFragment.getAdapter().getCount() == 1);

        ListView list = activity.readingListsFragment.getListView();
        // Reading-list results are Either values whose left side is the ReadingList.
        assertEquals("Quiet Reads", ((Either<ReadingList, ?>) list.getAdapter().getItem(0)).getLeft().getName());
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Tapping the result opens the list's stories screen.
        assertEquals(ReadingListStoriesActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The refine tag tile of that text, once the row is laid out. */
    private static View tile(RecyclerView tags, String text) {
        // The row is laid out 4000 px wide, at most 200 tall, so the tiles have room and exist as
        // children. A RecyclerView only holds children for the positions it has laid out.
        tags.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 4000, 200);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i).findViewById(R.id.search_selected_refine_tag_text)).getText().toString().equals(text)) {
                return tags.getChildAt(i);
            }
        }
        // A tag text with no tile fails the test with that text in the message.
        throw new AssertionError("no tag " + text);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs what the background work has posted to the main thread before checking the
            // condition again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
