/*
 * Exercises the library's sync against a web API server started with port 0 for each test, with
 * the app's requests sent to the port it reports through a system property. Each test logs in as
 * reader1 and waits out the syncs the login started. It then changes the library on the device or
 * on the server, and polls until the other side agrees, reading the server's copy through
 * serverLibrary. Stores that keep a single instance are reset by reflection before and after each
 * test. awaitSyncs drains the sync executor and waits until the library and archive managers stop,
 * so background work does not run into the next test.
 */
package wp.wattpad.util.stories.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.archive.ArchiveManager;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

@RunWith(RobolectricTestRunner.class)
public class LibrarySyncTest {
    /**
     * Replaced during a test when that test stops and restarts the server, so stopWebApi stops
     * whichever one is current.
     */
    private WebApiServer webApi;

    @Before
    public void logIn() throws Exception {
        // Reset before the server starts and before the login, so the stores are made afresh on
        // this test's application.
        forgetStores();
        webApi = WebApiServer.start(0);
        // The address is built from the port the server actually bound.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Logging in starts a sync: it is over before a test begins.
        awaitSyncs();
    }

    @After
    public void stopWebApi() throws Exception {
        // Running syncs are drained first, while the server can still answer them.
        awaitSyncs();
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
        forgetStores();
    }

    /**
     * The list store and the offline queue are made once per process on the first application's
     * database: each test starts and ends without them, so that they bind to its own application.
     */
    private static void forgetStores() throws Exception {
        // getDeclaredField throws if a class has no field named instance, so each test would fail
        // in setup; the null target passed to set is what a static field takes.
        for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, OfflineDbActions.class, PartRepository.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aStoryAddedToTheLibraryIsListedAndSyncedBack() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        Story story = new Story(new JSONObject().put("id", "1002").put("title", "Stars Over the Orchard"));
        library.addStoryToLibrary(story, false, true, null);
        // The id is matched with its quotes, so "1002" cannot match inside a longer id such as
        // "10020".
        waitFor(() -> library.isStoryInLibrary("1002") && serverLibrary().contains("\"1002\""));

        // A new device: nothing stored yet, so the sync downloads the whole library.
        library.deleteStoryFromLibrary(story, null);
        library.setLastSyncTime(0);
        // Checked before the sync, so a listing seen afterwards can only come from the server.
        assertFalse(library.isStoryInLibrary("1002"));
        AppState.getAppComponent().startupSyncManager().sync();
        waitFor(() -> library.isStoryInLibrary("1002"));

        // Removed elsewhere: the next sync reads the change and drops it here too.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1002"),
                Collections.emptyList(), HttpMethod.DELETE, ResponseType.JSON_OBJECT);
        AppState.getAppComponent().startupSyncManager().syncStories();
        waitFor(() -> !library.isStoryInLibrary("1002"));
    }

    @Test
    public void archivingMovesAStoryOutOfTheLibraryAndUnarchivingBringsItBack() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        ArchiveManager archive = AppState.getAppComponent().archiveManager();
        // Waits for the story on the server and saved on the device before it is archived.
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1003").put("title", "Letters to Nobody")), false, true, null);
        waitFor(() -> serverLibrary().contains("\"1003\"") && AppState.getAppComponent().storyService().getStoryById("1003") != null);

        archive.archiveStories(Collections.singletonList("1003"), null);
        // Once the device shows the change, the server no longer lists the story either; this is
        // read once, not waited for.
        waitFor(() -> !library.isStoryInLibrary("1003") && archive.getArchivedCount() == 1);
        assertFalse(serverLibrary().contains("\"1003\""));

        archive.unarchiveStories(Collections.singletonList("1003"), null);
        // Unarchiving undoes all three: listed on the device, archived count back to 0, and on the
        // server again.
        waitFor(() -> library.isStoryInLibrary("1003") && archive.getArchivedCount() == 0 && serverLibrary().contains("\"1003\""));
    }

    @Test
    public void anAdditionMadeOfflineIsSentByTheNextSync() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        // With the server stopped, the addition cannot reach it and ends up in the offline queue.
        webApi.stop();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        // Exactly one queued STORY_ADDITION for this owner; a second would mean the addition was
        // queued twice.
        waitFor(() -> AppState.getAppComponent().offlineQueue().fetchActions(library.getOwnerKey(),
                OfflineDbActions.ActionType.STORY_ADDITION).size() == 1);
        assertTrue(library.isStoryInLibrary("1001"));

        // The new server has its own port, so the property is set again before the pending changes
        // go out.
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        AppState.getAppComponent().startupSyncManager().syncPendingChanges();
        waitFor(() -> serverLibrary().contains("\"1001\""));
    }

    @Test
    public void aStoryWhoseDownloadDidNotFinishIsDownloadedAgainByTheNextSync() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        Story story = new Story(new JSONObject().put("id", "1002").put("title", "Stars Over the Orchard"));
        library.addStoryToLibrary(story, false, true, null);
        waitFor(() -> serverLibrary().contains("\"1002\"") && AppState.getAppComponent().storyService().getStoryById("1002") != null);
        // The status is set to 2; the wait below expects the next sync to bring it to 1.
        library.updateStoryStatus(story, 2, false);

        // Syncs started by the addition are drained first, so the sync started next is the one
        // that reads the status.
        awaitSyncs();
        AppState.getAppComponent().startupSyncManager().syncStories();
        // The story service answers on the main thread. The status is read from the device's row, as
        // the next sync reads it: each read through the story service puts its copy back in the
        // memory cache, where it may land after a newer one.
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return AppState.getAppComponent().storyDbAdapter().getStoryById("1002").getDownloadStatus() == 1;
        });
    }

    /**
     * Idle means the sync executor has no running task and an empty queue, and neither the archive
     * manager nor the library manager reports running.
     */
    private static void awaitSyncs() throws InterruptedException {
        StorySyncManager sync = AppState.getAppComponent().startupSyncManager();
        waitFor(() -> sync.executor.getActiveCount() == 0 && sync.executor.getQueue().isEmpty()
                && !AppState.getAppComponent().archiveManager().isRunning() && !AppState.getAppComponent().libraryManager().isRunning());
    }

    /**
     * Returns reader1's stories array from the server as JSON text; if the array is missing,
     * optJSONArray gives null and the toString call throws.
     */
    private static String serverLibrary() {
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    /**
     * Polls every 50 ms without running the main looper, so on its own it only sees work done off
     * the main thread; fails after 30 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
