package wp.wattpad.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Job 19 through the archive manager: the server's archive comes down at log-in, and a story
 * deleted from the archive leaves it here and on the server.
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
        waitFor(() -> archive.getArchivedCount() == 1);
        TestAppState.awaitSyncs();
        assertEquals("Stars Over the Orchard", AppState.getAppComponent().storyService().getStoryById("1002").getTitle());

        archive.deleteStories(Collections.singletonList("1002"));
        waitFor(() -> archive.getArchivedCount() == 0 && !serverArchive().contains("\"1002\""));
    }

    private static String serverArchive() {
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserArchiveUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
