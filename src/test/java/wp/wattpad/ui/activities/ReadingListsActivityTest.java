/*
 * Tests the reading list screens ReadingListsActivity, ReadingListStoriesActivity and
 * LibraryStorySelectionActivity against a WebApiServer. The class starts that server itself for
 * each test and points the API address at it. Test data is made directly on the server with
 * executeRequest, as in createList and the list-story posts. Checks read the server back through
 * serverLists and serverListStories, so each test compares the screen with the server. Per-process
 * stores are reset before and after each test. Helpers lay RecyclerViews out at a fixed size
 * before reading rows, choose labelled actions from long-press menus, and poll with waitFor, which
 * idles the main looper before each check.
 */
package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

/**
 * The reading lists screen shows the user's lists from the server, creates one, deletes
 * one (here and on the server) and opens a list's stories.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingListsActivityTest {
    /**
     * A new server per test, started in logIn and stopped in stopWebApi.
     */
    private WebApiServer webApi;

    @Before
    public void logIn() throws Exception {
        // Reset before the server starts too, so a store made earlier in the process is not reused
        // by this test's application.
        forgetStores();
        // The port in use is read back with port() instead of being fixed.
        webApi = WebApiServer.start(0);
        // Every API request of the app goes to this server on the loopback address.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
    }

    @After
    public void stopWebApi() throws Exception {
        // Cleared before the server stops, so the next test sets its own address.
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
        forgetStores();
    }

    /** The list store and the offline queue are made once per process: each test binds them to its own application. */
    private static void forgetStores() throws Exception {
        // Each of the three classes must declare a static field named instance, or
        // getDeclaredField throws; setting it to null by reflection drops the store held for the
        // previous application.
        for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, OfflineDbActions.class, PartRepository.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void listsCreatesDeletesAndOpensReadingLists() throws Exception {
        // A list created on the server before the screen opens, so the first load finds exactly
        // one list.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Rainy days")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The library's reading lists menu item records the start of ReadingListsActivity, whose
        // intent is then built into the activity.
        shadowOf(library).clickMenuItem(R.id.library_reading_lists);
        Intent open = shadowOf(library).getNextStartedActivity();
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class, open).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        // shown also requires loading to be over, so a count taken partway through a load is not
        // accepted.
        waitFor(() -> shown(lists, 1));
        assertEquals("Rainy days", adapter(lists).getLists().get(0).getName());

        activity.findViewById(R.id.reading_lists_create).performClick();
        // Lets the create dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(android.R.id.edit)).setText("Summer reads");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the screen and the server must have the new list.
        waitFor(() -> shown(lists, 2) && serverLists().contains("Summer reads"));

        // Row 0 is Rainy days, the list that existed first.
        chooseAction(lists, 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list must leave both the screen and the server, and the manager's lists are checked
        // next.
        waitFor(() -> shown(lists, 1) && !serverLists().contains("Rainy days"));
        assertFalse(AppState.getAppComponent().readingListManager().getReadingLists().stream().anyMatch(l -> l.getName().equals("Rainy days")));

        // After the delete, row 0 is Summer reads.
        row(lists, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingListStoriesActivity.class.getName(), intent.getComponent().getClassName());
        // The opened list is passed as a Parcelable extra.
        ReadingList summer = intent.getParcelableExtra("reading_list_activity_reading_list");
        assertEquals("Summer reads", summer.getName());

        // The list's stories: shown, and one removed from the list here and on the server.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(summer.getId()),
                Collections.singletonList(new KeyValuePair("stories", "1002")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class, intent).setup().get();
        RecyclerView storyList = stories.findViewById(R.id.reading_list_stories);
        waitFor(() -> storyList.getAdapter().getItemCount() == 1);
        // An item's toString gives the story title.
        assertEquals("Stars Over the Orchard", stories.storiesAdapter.getItems().get(0).toString());
        chooseAction(storyList, 0, "Remove from list");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // numStories 0 in the lists JSON shows the server removed the story.
        waitFor(() -> storyList.getAdapter().getItemCount() == 0 && serverLists().contains("\"numStories\":0"));
    }

    @Test
    public void renamesAndReordersListsAndChangesTheirStories() throws Exception {
        // createList returns the id the server gave each new list.
        String rainy = createList("Rainy days");
        String summer = createList("Summer reads");
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(rainy),
                Collections.singletonList(new KeyValuePair("stories", "1001,1002")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        // Story 1003 is added to the local library only, giving the selection screen one story to
        // offer.
        AppState.getAppComponent().libraryManager().addStoryToLibrary(new Story(new JSONObject().put("id", "1003").put("title", "Paper Boats")), false, false, null);
        waitFor(() -> AppState.getAppComponent().libraryManager().isStoryInLibrary("1003"));
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        waitFor(() -> shown(lists, 2));

        // Rename, then move down.
        chooseAction(lists, 0, "Rename");
        // Long-pressing row 0 and choosing Rename showed this dialog.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(android.R.id.edit)).setText("Cloudy days");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server and the adapter, since the rename reaches each on its own.
        waitFor(() -> serverLists().contains("Cloudy days") && "Cloudy days".equals(adapter(lists).getLists().get(0).getName()));
        chooseAction(lists, 0, "Move down");
        // Compares positions in the raw JSON text: Summer reads must come before Cloudy days.
        waitFor(() -> serverLists().indexOf("Summer reads") < serverLists().indexOf("Cloudy days"));
        assertEquals("Summer reads", adapter(lists).getLists().get(0).getName());

        // The list's stories: one dragged down by its cover, one added from the library, one moved to the other list.
        row(lists, 1).performClick();
        // After the move, row 1 is Cloudy days, the list whose id is rainy.
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView storyList = stories.findViewById(R.id.reading_list_stories);
        waitFor(() -> storyList.getAdapter().getItemCount() == 2);
        // Row 0 is story 1001, the first of the two posted.
        RecyclerView.ViewHolder dragged = storyList.getChildViewHolder(row(storyList, 0));
        // A down event on the cover, at point (1, 1) inside it, starts the drag.
        dragged.itemView.findViewById(R.id.story_cover).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The callback is driven by hand: onMove from position 0 to position 1, then clearView to
        // end the drag, after which the server is polled for the new order.
        StoryReorderCallback reorder = new StoryReorderCallback(stories);
        assertTrue(reorder.onMove(storyList, dragged, storyList.findViewHolderForAdapterPosition(1)));
        reorder.clearView(storyList, dragged);
        waitFor(() -> serverListStories(rainy).equals("[1002, 1001]"));
        // The screen's isDragging flag must clear before its menu is used.
        waitFor(() -> !stories.isDragging);
        shadowOf(stories).clickMenuItem(R.id.reading_list_add_stories);
        // peek leaves the intent in place for getNextStartedActivityForResult below.
        waitFor(() -> shadowOf(stories).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(stories).getNextStartedActivityForResult().intent;
        LibraryStorySelectionActivity selection = Robolectric.buildActivity(LibraryStorySelectionActivity.class, pick).setup().get();
        ListView library = selection.findViewById(R.id.library_list);
        // Only story 1003 is in the library.
        waitFor(() -> library.getCount() == 1);
        library.setItemChecked(0, true);
        // The selection screen's own menu item, with the same id, sets its result intent.
        shadowOf(selection).clickMenuItem(R.id.reading_list_add_stories);
        // The selection's result is handed to the stories screen by hand, since Robolectric does
        // not pass it between the two activities.
        shadowOf(stories).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        // The added story goes at the end of the list.
        waitFor(() -> serverListStories(rainy).equals("[1002, 1001, 1003]"));
        // After the drag, row 0 is story 1002.
        chooseAction(storyList, 0, "Move to another list");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first entry of the picker takes 1002 to Summer reads, and the rainy list keeps 1001
        // and 1003.
        waitFor(() -> serverListStories(rainy).equals("[1001, 1003]") && serverListStories(summer).equals("[1002]"));
        // The two stories that stay are 1001 and 1003.
        assertEquals(2, storyList.getAdapter().getItemCount());
    }

    @Test
    public void aListRemovedOfflineIsRemovedOnTheServerByTheNextSync() throws Exception {
        createList("Rainy days");
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        waitFor(() -> shown(lists, 1));

        // The server out of reach: the removal is queued.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        // The delete is made while the address points at a port with no server.
        chooseAction(lists, 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list leaves the screen at once, though the server could not be reached.
        waitFor(() -> shown(lists, 0));
        // With the address back on the server, the list is still there.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(serverLists().contains("Rainy days"));

        // syncPendingChanges sends the queued removal.
        AppState.getAppComponent().startupSyncManager().syncPendingChanges();
        waitFor(() -> !serverLists().contains("Rainy days"));
    }

    @Test
    public void followsTheCuratorOfAList() throws Exception {
        // A list built only in the test, with an id, a name and a curator, writer2; it is never
        // created on the server.
        ReadingList curated = new ReadingList(new JSONObject().put("id", "777").put("name", "Picked by writer2")
                .put("user", new JSONObject().put("name", "writer2")));
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), curated)).setup().get();
        // The follow button shows once the curator's follow state has come.
        waitFor(() -> stories.findViewById(R.id.reading_list_follow_button).getVisibility() == View.VISIBLE);
        stories.findViewById(R.id.reading_list_follow_button).performClick();
        // Polls reader1's following list on the server until writer2 is in it.
        waitFor(() -> AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserFollowingUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT).toString().contains("writer2"));


        // The curator's name opens the curator's profile.
        stories.findViewById(R.id.reading_list_author).performClick();
        Intent profile = shadowOf(stories).getNextStartedActivity();
        // The curator's name starts ProfileActivity.
        assertEquals(wp.wattpad.profile.ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void editModeShowsHandlesAndPullingRefreshesTheLists() throws Exception {
        createList("Rainy days");
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        waitFor(() -> shown(lists, 1));

        // The lists' edit item starts the edit mode, whose rows show drag handles.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.edit, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(lists, 0).findViewById(R.id.handle).getVisibility());

        // A list made elsewhere shows after pulling to refresh; the lists are replaced, not added to.
        createList("Summer reads");
        // The refresh layout is the list's grandparent in the view tree.
        wp.wattpad.ui.views.SwipeToRefreshLayout refresh = (wp.wattpad.ui.views.SwipeToRefreshLayout) lists.getParent().getParent();
        refresh.setRefreshing(true);
        // The refresh listener is called directly, after setRefreshing(true), the same way a pull
        // gesture would call it.
        refresh.getOnRefreshListener().onRefresh();
        // Two lists, not three, show the refresh replaced the old list instead of adding to it;
        // the spinner must also stop.
        waitFor(() -> shown(lists, 2) && !refresh.isRefreshing());
        assertEquals("Summer reads", adapter(lists).getLists().get(1).getName());
    }

    @Test
    public void aStoryAddedElsewhereCountsInItsListAndAFailedLoadSaysWhy() throws Exception {
        String rainy = createList("Rainy days");
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        waitFor(() -> shown(lists, 1));
        // Announces a change made elsewhere: story 1001 was added to the rainy list.
        AppState.getAppComponent().readingListManager().notifyListChanged(wp.wattpad.readinglist.ReadingListManager.ListChange.STORY_ADDED, "1001", rainy);
        // The list row's story count follows the announcement.
        waitFor(() -> adapter(lists).getLists().get(0).getNumStories() == 1);

        // The server out of reach: nothing is listed, and the empty state tells why.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        // A new screen is loaded while the server is out of reach; stopWebApi clears the property
        // afterwards, so it is not restored here.
        ReadingListsActivity offline = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView none = offline.findViewById(R.id.reading_lists);
        android.widget.TextView emptyState = offline.findViewById(R.id.empty_state);
        waitFor(() -> shown(none, 0) && emptyState.getVisibility() == View.VISIBLE);
        assertEquals(offline.getString(R.string.connectionerror), emptyState.getText().toString());
    }

    @Test
    public void aListShowsTheServersHeaderAndItsNextPageOnceScrolledToItsEnd() throws Exception {
        String rainy = createList("Rainy days");
        StringBuilder ids = new StringBuilder();
        // 22 stories, two more than a first page holds.
        for (int i = 0; i < 22; i++) {
            JSONObject made = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getNewStoryUrl(),
                    java.util.Arrays.asList(new KeyValuePair("id", "new"), new KeyValuePair("add_to_new", "true"),
                            new KeyValuePair("text", "Once"), new KeyValuePair("title", "Story " + i)), HttpMethod.POST, ResponseType.JSON_OBJECT);
            // Each reply's groupid is the new story's id; ids joins them with commas.
            ids.append(i == 0 ? "" : ",").append(made.optString("groupid"));
        }
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(rainy),
                Collections.singletonList(new KeyValuePair("stories", ids.toString())), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), new ReadingList(rainy, "Old name"))).setup().get();
        RecyclerView storyList = stories.findViewById(R.id.reading_list_stories);

        // The header shows the list as the server has it.
        waitFor(() -> "Rainy days".equals(stories.titleText.getText().toString()));
        // The plural string chosen for 22, with 22 as its format argument.
        assertEquals(stories.getResources().getQuantityString(R.plurals.reading_list_n_stories, 22, 22), stories.storyCountText.getText().toString());

        // The first page is 20 stories; the rest comes once the end of the page is in view.
        waitFor(() -> storyList.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, stories.findViewById(R.id.library_empty).getVisibility());
        // Scrolling to 19 and laying out row 19 brings the end of the page into view, which asks
        // for the next page.
        storyList.scrollToPosition(19);
        row(storyList, 19);
        waitFor(() -> storyList.getAdapter().getItemCount() == 22);
        // The last story, at index 21, arrived with the second page.
        assertEquals("Story 21", stories.storiesAdapter.getItems().get(21).toString());
    }

    @Test
    public void aListShowsItsTagsInARowThatOpensATag() throws Exception {
        String rainy = createList("Rainy days");
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(rainy),
                Collections.singletonList(new KeyValuePair("stories", "1001,1003")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), new ReadingList(rainy, "Rainy days"))).setup().get();
        RecyclerView topics = stories.findViewById(R.id.reading_list_topics);

        // The tags of the list's stories: mystery, sea, poetry, summer.
        waitFor(() -> topics.getVisibility() == View.VISIBLE && topics.getAdapter().getItemCount() == 4);
        row(topics, 0).performClick();
        Intent opened = shadowOf(stories).getNextStartedActivity();
        // A tag opens BrowseCategoryTagActivity.
        assertEquals(wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aListIsSharedFromItsPageByEmailWithItsTrackedLink() throws Exception {
        String rainy = createList("Rainy days");
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), new ReadingList(rainy, "Rainy days"))).setup().get();
        // A ResolveInfo for an activity named mail.Compose in package mail is registered for the
        // email share intent, so the EMAIL entry has a target.
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.name = "mail.Compose";
        mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName = "mail";
        shadowOf(stories.getPackageManager()).addResolveInfoForIntent(ShareUtils.createShareIntent(ShareMedium.EMAIL, false), mail);

        shadowOf(stories).clickMenuItem(R.id.share);
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_activity_grid);
        // Every EMAIL entry in the grid is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.EMAIL) {
                grid.performItemClick(null, i, i);
            }
        }
        // The email intent is started after the share completes, so the test polls for it.
        waitFor(() -> shadowOf(stories).peekNextStartedActivity() != null);

        Intent email = shadowOf(stories).getNextStartedActivity();
        assertEquals("Rainy days", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The list URL is followed by a query string that carries the tracking parameters.
        assertTrue(body, body.contains(UrlManager.getListUrl(rainy) + "?") && body.contains("utm_content=reading_list"));
    }

    @Test
    public void aListWhoseStoriesFailToLoadShowsItsEmptyState() throws Exception {
        String rainy = createList("Rainy days");
        // Set before the screen is built, so its first stories load fails.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), new ReadingList(rainy, "Rainy days"))).setup().get();
        // The library_empty view shows the empty state.
        waitFor(() -> stories.findViewById(R.id.library_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, stories.storiesAdapter.getItemCount());
    }

    /** A long press on a row, then a tap on the action of that label in the menu it shows. */
    private static void chooseAction(RecyclerView lists, int position, String label) {
        // The long press shows the actions dialog read next.
        row(lists, position).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int action = 0;
        // Steps through the menu until a label matches; an absent label ends in an exception once
        // action passes the last item.
        while (!label.equals(menu.getAdapter().getItem(action).toString())) {
            action++;
        }
        // The idle runs the chosen action before the caller reads the next dialog.
        menu.performItemClick(null, action, action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static wp.wattpad.ui.adapters.ReadingListManagementAdapter adapter(RecyclerView lists) {
        return (wp.wattpad.ui.adapters.ReadingListManagementAdapter) lists.getAdapter();
    }

    /** Whether the lists have loaded and count shown. */
    private static boolean shown(RecyclerView lists, int count) {
        // A count taken while the adapter is still loading does not count as shown.
        return !adapter(lists).isLoading() && lists.getAdapter().getItemCount() == count;
    }

    /** The row shown at a position, after laying the list out. */
    private static View row(RecyclerView lists, int position) {
        // Measures the list at exactly 480 by 800 and lays it out, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        lists.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lists.layout(0, 0, 480, 800);
        return lists.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String createList(String name) {
        // Returns the id the server gave the new list.
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", name)), HttpMethod.POST, ResponseType.JSON_OBJECT)).optString("id");
    }

    /**
     * Reads a list's story ids from the server.
     */
    private static String serverListStories(String listId) {
        org.json.JSONArray listed = ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListStoriesUrl(listId),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            // Keeps the server's order; List.toString gives forms such as [1002, 1001], as
            // compared in the tests.
            ids.add(listed.optJSONObject(i).optString("id"));
        }
        return ids.toString();
    }

    @Test
    public void aSecondListOfTheSameNameIsRefused() throws Exception {
        ReadingListsActivity activity = Robolectric.buildActivity(ReadingListsActivity.class).setup().get();
        RecyclerView lists = activity.findViewById(R.id.reading_lists);
        AlertDialog create = null;
        EditText name = null;
        // Creates the same name twice, each time waiting for one list, so the second dialog is the
        // one checked below.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.reading_lists_create).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            create = (AlertDialog) ShadowDialog.getLatestDialog();
            name = create.findViewById(android.R.id.edit);
            name.setText("Rainy days");
            create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // One list after either round: the first create makes it, and the second is refused.
            waitFor(() -> shown(lists, 1));
        }
        // The dialog refuses the taken name and stays open.
        assertTrue(create.isShowing());
        // The refusal is shown as the name field's error.
        assertEquals(activity.getString(R.string.create_reading_error_name_already_exists), name.getError().toString());
        assertEquals(1, adapter(lists).getItemCount());
    }

    @Test
    public void addingStoriesWithAnEmptyLibraryOpensDiscover() throws Exception {
        ReadingList list = new ReadingList(createList("Rainy days"), "Rainy days");
        ReadingListStoriesActivity stories = Robolectric.buildActivity(ReadingListStoriesActivity.class,
                ReadingListStoriesActivity.newIntent(AppState.getContext(), list)).setup().get();
        // With nothing in the library, the add item starts DiscoverActivity.
        shadowOf(stories).clickMenuItem(R.id.reading_list_add_stories);
        waitFor(() -> shadowOf(stories).peekNextStartedActivity() != null);
        assertEquals(wp.wattpad.discover.home.ui.activities.DiscoverActivity.class.getName(),
                shadowOf(stories).getNextStartedActivity().getComponent().getClassName());
    }

    private static String serverLists() {
        // Returns the lists array as JSON text, so callers check names and fields with contains
        // and indexOf.
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserListsUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("lists").toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (true) {
            // The main looper is idled before each check, including the first one.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline, thirty seconds, is checked only after a failed check.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps 50 ms between rounds so background requests can progress.
            Thread.sleep(50);
        }
    }
}
