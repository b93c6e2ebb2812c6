/*
 * Tests that an archive held on the server reaches the device after a password log-in, that
 * deleting a story removes it both locally and on the server, and that archiving an id the server
 * does not know ends in the callback's error branch. Both tests log in as reader1 and then poll
 * with waitFor, because syncing, deleting and archiving finish asynchronously. serverArchive reads
 * the server's list with its own GET, so the remote side is checked apart from the manager's local
 * count.
 */
package wp.wattpad.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Through the archive manager, the server's archive comes down at log-in, and a story
 * deleted from the archive leaves it here and on the server; a story the server does not know is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerTest extends WebApiTest {

    @Test
    public void theServersArchiveIsSyncedAndADeletedStoryLeavesIt() throws Exception {
        // Archived elsewhere; logging in syncs the archive down.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserArchiveUrl("reader1") + "/1002",
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ArchiveManager archive = AppState.getAppComponent().archiveManager();
        // The count is polled rather than read once, since the sync may still be running when
        // loginWithPassword returns.
        waitFor(() -> archive.getArchivedCount() == 1);
        // Reaching a count of 1 does not imply the story's details are stored, so the title is
        // read only after the pending syncs finish.
        TestAppState.awaitSyncs();
        assertEquals("Stars Over the Orchard", AppState.getAppComponent().storyService().getStoryById("1002").getTitle());

        archive.deleteStories(Collections.singletonList("1002"));
        // The quotes make contains match the JSON string element "1002" in the array text, not a
        // longer id such as 10021.
        waitFor(() -> archive.getArchivedCount() == 0 && !serverArchive().contains("\"1002\""));
    }

    @Test
    public void aStoryTheServerDoesNotKnowIsNotArchived() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The log-in sync is allowed to finish first, so it cannot change the archived count while
        // the refused archive is checked.
        TestAppState.awaitSyncs();
        ArchiveManager archive = AppState.getAppComponent().archiveManager();
        AtomicBoolean archived = new AtomicBoolean();
        AtomicBoolean refused = new AtomicBoolean();
        archive.archiveStories(Collections.singletonList("9999"), new StoryCollectionEvents.Callback<Void>() {
            @Override
            public void onValue(Void value) {
                archived.set(true);
            }

            @Override
            public void onError(String message) {
                refused.set(true);
            }
        });
        // The server lists the id as not found.
        waitFor(refused::get);
        // The error branch alone must run; onValue never firing shows the refusal is not also
        // reported as success.
        assertFalse(archived.get());
        assertEquals(0, archive.getArchivedCount());
        assertFalse(serverArchive().contains("9999"));
    }

    private static String serverArchive() {
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserArchiveUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    /**
     * Checks every 50 ms for up to 30 s and fails with "timed out" once the deadline passes; it
     * never idles the main looper.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
