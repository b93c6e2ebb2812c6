/*
 * Runs the library screen under Robolectric against a local web API server started for each case.
 * It covers the grid and list modes, sorting, opening the reader, multi-select removal, archiving,
 * offline saving and a removal queued while offline. Each case adds stories through the library
 * manager and waits until the server's library lists them, then builds LibraryActivity and drives
 * it through dialogs, menu items and listeners. waitFor idles the main looper before every poll.
 * serverLibrary and serverArchive read server state through the app's own connection. The store
 * singletons are reset before login and after each case.
 */
package wp.wattpad.library.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.library.fragments.ArchiveFragment;
import wp.wattpad.library.fragments.LibraryFragment;
import wp.wattpad.library.fragments.SortOrder;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wpbeta.R;

/**
 * The library screen shows the user's library stories in a grid or a list, sorts them,
 * opens a tapped story in the reader, and removes selected stories here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    /**
     * Some cases stop this server partway through and start a new one, so stopWebApi always stops
     * whichever instance is current.
     */
    private WebApiServer webApi;

    @Before
    public void logIn() throws Exception {
        // Cleared before login, so that stores created during login are built for this case's
        // application.
        forgetStores();
        // Port 0 lets the server take a free port; the system property then points the app's API
        // calls at that port.
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        Thread.sleep(300);
        // Waits until neither the library manager nor the archive manager is running, so a case's
        // own additions do not overlap work still under way after login.
        waitFor(() -> !AppState.getAppComponent().libraryManager().isRunning() && !AppState.getAppComponent().archiveManager().isRunning());
    }

    @After
    public void stopWebApi() throws Exception {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
        // Cleared again afterwards, so the next case does not find stores built for this case's
        // application.
        forgetStores();
    }

    /** The list store and the offline queue are made once per process: each test binds them to its own application. */
    private static void forgetStores() throws Exception {
        for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, OfflineDbActions.class, PartRepository.class}) {
            // Each class keeps its single instance in a static field named instance. setAccessible
            // allows the private field to be written, and a null target is how Field.set writes a
            // static field.
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void showsSortsOpensAndRemovesLibraryStories() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        // Only id and title are given. Both stories are added before the screen is built, and the
        // wait below requires the server to list each of them.
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1002").put("title", "Stars Over the Orchard")), false, true, null);
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1002\"") && serverLibrary().contains("\"1001\""));

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryFragment fragment = (LibraryFragment) activity.getCurrentFragment();
        GridView grid = activity.findViewById(R.id.library_grid_view);
        // Both library stories appear in the grid before sorting.
        waitFor(() -> grid.getCount() == 2);

        // Sorted by title through the sort dialog; the order is kept for the next visit.
        fragment.showSortDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the sort dialog is sort by title, under which Stars Over the Orchard comes
        // before The Lighthouse Keeper and lands at position 0.
        waitFor(() -> "Stars Over the Orchard".equals(fragment.getCurrentAdapter().getItemAt(0).getTitle()));
        assertEquals(SortOrder.SortByTitle, fragment.getSortOrder());

        // Grid by default; the list mode shows the same stories.
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.show_list)));
        // List mode also uses a GridView; it is child 1 of the main ViewFlipper.
        GridView list = activity.findViewById(R.id.library_list_view);
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.main_layout)).getDisplayedChild());
        waitFor(() -> list.getCount() == 2);

        // After the title sort, position 1 is The Lighthouse Keeper, so the reader intent must
        // carry id 1001.
        list.performItemClick(null, 1, 1);
        // The tapped story is looked up off the UI thread before the reader opens.
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the polled intent out.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("reader_story_id"));

        // A long press in the list selects; a tap adds to the selection; both are removed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(activity.isInActionMode());
        // With action mode on, a tap adds to the selection instead of opening the reader, giving
        // two stored items.
        list.performItemClick(null, 1, 1);
        assertEquals(2, fragment.getCurrentAdapter().getStoredItems().size());
        // The activity keeps its action mode in a private field. Reflection reads it so that the
        // fragment's callback can be called with that mode and its remove menu item.
        Field modeField = LibraryActivity.class.getDeclaredField("actionMode");
        modeField.setAccessible(true);
        ActionMode mode = (ActionMode) modeField.get(activity);
        fragment.getActionModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.remove));
        // Removal empties both the list and the local library; the server side is awaited
        // separately, since it can lag behind.
        waitFor(() -> list.getCount() == 0 && library.getLibraryStoryIds().isEmpty());
        waitFor(() -> !serverLibrary().contains("\"1002\"") && !serverLibrary().contains("\"1001\""));
        // Action mode ends once the selected stories are removed.
        assertFalse(activity.isInActionMode());
    }

    @Test
    public void archivesAndUnarchivesThroughTheScreen() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1002").put("title", "Stars Over the Orchard")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1002\""));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Grid mode is chosen explicitly so that library_grid_view is the view being counted.
        activity.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.show_grid));
        GridView grid = activity.findViewById(R.id.library_grid_view);
        waitFor(() -> grid.getCount() == 1);

        // The library's story actions are read, info, share, add to list, archive, remove.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 0);
        // Archive, item 4, takes the story off the grid and the server library and puts it in the
        // server archive.
        waitFor(() -> grid.getCount() == 0 && serverArchive().contains("\"1002\"") && !serverLibrary().contains("\"1002\""));

        ((TabLayout) activity.findViewById(R.id.library_tabs)).getTabAt(1).select();
        // Tab 1 holds the archive fragment.
        assertTrue(activity.getCurrentFragment() instanceof ArchiveFragment);
        activity.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.show_grid));
        GridView archived = activity.findViewById(R.id.archive_list_grid);
        waitFor(() -> archived.getCount() == 1);

        // A story archived elsewhere comes with a pull to refresh, and the one archived here stays.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserArchiveUrl("reader1") + "/1003",
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ((SwipeToRefreshLayout) activity.findViewById(R.id.archive_list_grid_swipe_to_refresh_layout)).getOnRefreshListener().onRefresh();
        // The POST puts 1003 straight into the server archive, so the screen learns of it only
        // through the refresh. A count of 2 means the refreshed story and the one archived here
        // are both present.
        waitFor(() -> !AppState.getAppComponent().archiveManager().isRunning() && AppState.getAppComponent().archiveManager().getArchivedCount() == 2
                && archived.getCount() == 2);

        // The archive's story actions are read, info, share, add to list, unarchive, remove; the
        // story stays until the removal is confirmed.
        archived.getOnItemLongClickListener().onItemLongClick(archived, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The order of the two archived stories is not assumed, so 1002's position is found before
        // it is unarchived.
        int at = "1002".equals(((ArchiveFragment) activity.getCurrentFragment()).getCurrentAdapter().getItemAt(0).getId()) ? 0 : 1;
        archived.getOnItemLongClickListener().onItemLongClick(archived, null, at, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 0);
        // Unarchive, item 4 in this menu, puts 1002 back in the local and server library and
        // leaves only 1003 in the archive.
        waitFor(() -> archived.getCount() == 1 && library.isStoryInLibrary("1002") && !serverArchive().contains("\"1002\""));
        assertTrue(serverLibrary().contains("\"1002\""));

        ((TabLayout) activity.findViewById(R.id.library_tabs)).getTabAt(0).select();
        // Back on the library tab, the unarchived story shows in the grid again.
        waitFor(() -> grid.getCount() == 1);
    }

    /** A story saved for offline reading keeps its parts' text on the device (not a paid part's, unbought). */
    @Test
    public void savesAStoryForOfflineReading() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1001\""));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        activity.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.show_grid));
        GridView grid = activity.findViewById(R.id.library_grid_view);
        waitFor(() -> grid.getCount() == 1);

        // Read, info, share, add to list, archive, then "download for offline reading".
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 0);
        // Part text is kept in files named by part id under the app's Stories directory; the
        // checks below treat 100101 and 100102 as free parts and 100103 as the paid one.
        File first = new File(AppState.getContext().getDir("Stories", 0), "100101");
        // The save counts as done only when the story is in the offline list and both free parts'
        // files are non-empty.
        waitFor(() -> StoriesListDbAdapter.getInstance().isStoryInList("1339", "1001") && first.length() > 0
                && new File(first.getParentFile(), "100102").length() > 0);
        // The paid third part, not bought, is not kept.
        assertFalse(new File(first.getParentFile(), "100103").exists());

        // With the server stopped, the text and part title read below can only come from the
        // device.
        webApi.stop();
        String text = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("The tide left a green bottle on the rocks."));
        assertEquals("The Bottle", PartRepository.getInstance().getPartById("100101").getTitle());

        // With no network, a tap on the story opens it in the reader from the device.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network and calling the connectivity receiver by hand makes the app
        // see itself as offline. The finally block restores both, so the rest of the case and
        // later cases are online again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        try {
            grid.performItemClick(null, 0, 0);
            Intent[] started = new Intent[1];
            waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started[0]).setup().get();
            // The reader shows the first part's title and no message, so it opened from the stored
            // text.
            waitFor(() -> "The Bottle".equals(((TextView) reader.findViewById(R.id.reader_part_title)).getText().toString()));
            assertEquals(View.GONE, reader.findViewById(R.id.reader_message).getVisibility());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        }
        // A new server replaces the stopped one, so that stopWebApi has a running instance to
        // stop.
        webApi = WebApiServer.start(0);
    }

    /** Past the offline limit of a reader without a subscription, the story is not saved, and the screen says so. */
    @Test
    public void aStoryPastTheOfflineLimitIsNotSaved() throws Exception {
        PreferenceStore prefs = AppState.getAppComponent().preferenceStore();
        // With segmented offline on and a limit of 0 stories, any story is past the limit, so the
        // save must be refused.
        prefs.putBoolean(PreferenceStore.StorageScope.SESSION, "pref_segmented_offline_enabled", true);
        prefs.putInt(PreferenceStore.StorageScope.SESSION, "pref_segmented_offline_max_stories", 0);
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1001\""));
        offlineSaveFromTheGridIsRefused();
    }

    /** A part whose text can't be stored leaves the story out of the offline list, and the screen says so. */
    @Test
    public void aStoryWithAPartNotDownloadedIsNotKeptOffline() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1001\""));
        // The second part's file can't be written: a folder stands in its place.
        assertTrue(new File(new File(AppState.getContext().getDir("Stories", 0), "100102"), "taken").mkdirs());
        // The shared helper builds its own screen, asks for the save and checks the refusal.
        offlineSaveFromTheGridIsRefused();
        // The snackbar times out, so that the next test's can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The library's one story, asked for offline from the grid: the screen says it can't be kept, and it is not. */
    private static void offlineSaveFromTheGridIsRefused() throws Exception {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        activity.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.show_grid));
        GridView grid = activity.findViewById(R.id.library_grid_view);
        // Grid mode is chosen first so that the long press below reaches the single story in
        // library_grid_view.
        waitFor(() -> grid.getCount() == 1);

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 0);
        // The refusal appears as a snackbar, found from the root view through the Material
        // library's snackbar_text id.
        waitFor(() -> grid.getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.unable_to_download_story_for_offline_reading),
                ((TextView) grid.getRootView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The refused story must not be in the offline list.
        assertFalse(StoriesListDbAdapter.getInstance().isStoryInList("1339", "1001"));
    }

    @Test
    public void aRemovalMadeOfflineIsSentByTheNextSync() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        // The wait also requires the story to be stored by the story service, besides being listed
        // on the server.
        waitFor(() -> AppState.getAppComponent().storyService().getStoryById("1001") != null && serverLibrary().contains("\"1001\""));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        activity.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.show_grid));
        GridView grid = activity.findViewById(R.id.library_grid_view);
        waitFor(() -> grid.getCount() == 1);

        // A long press in the grid offers the story's actions; the last one removes it.
        webApi.stop();
        // The server is already down when the removal is chosen, so the request cannot reach it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The last entry is picked by count, so the choice does not depend on how many actions
        // come before remove.
        actions.getListView().performItemClick(null, actions.getListView().getCount() - 1, 0);
        // Offline, the removal still empties the grid and is kept as exactly one STORY_REMOVAL
        // action in the offline queue, under the library's owner key.
        waitFor(() -> grid.getCount() == 0 && AppState.getAppComponent().offlineQueue().fetchActions(library.getOwnerKey(),
                OfflineDbActions.ActionType.STORY_REMOVAL).size() == 1);

        // The new server has a new port, so the address property must be set again before any
        // request.
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        // A fresh server: the story is put back in its library, as the queued removal found it.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        // The story must be in the server library before the sync, so that its disappearance
        // afterwards shows the queued removal was sent.
        assertTrue(serverLibrary().contains("\"1001\""));
        // Replays pending changes, including the queued removal, against the running server.
        AppState.getAppComponent().startupSyncManager().syncPendingChanges();
        waitFor(() -> !serverLibrary().contains("\"1001\""));
    }

    private static String serverLibrary() {
        // Reads the signed-in reader's library from the server and returns its stories array as
        // JSON text, so callers test membership by searching for a quoted id.
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    private static String serverArchive() {
        // Same as serverLibrary, but reads the server's archive list for the same reader.
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserArchiveUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    /**
     * Unlike the story details helpers, this one idles the main looper before every check,
     * including the first, and sleeps 50 ms between rounds, up to 30 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
