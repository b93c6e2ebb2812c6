package wp.wattpad.library.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.f.OfflineDbActions;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wpbeta.R;

/**
 * Job 18: the library screen lists the user's library stories, opens a tapped story in the
 * reader, and removes a story here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    private WebApiServer webApi;

    @Before
    public void logIn() throws Exception {
        forgetStores();
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        Thread.sleep(300);
        waitFor(() -> !AppState.getAppComponent().libraryManager().isRunning() && !AppState.getAppComponent().archiveManager().isRunning());
    }

    @After
    public void stopWebApi() throws Exception {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
        forgetStores();
    }

    /** The list store and the offline queue are made once per process: each test binds them to its own application. */
    private static void forgetStores() throws Exception {
        for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, OfflineDbActions.class, PartRepository.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void listsOpensAndRemovesLibraryStories() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1002").put("title", "Stars Over the Orchard")), false, true, null);
        waitFor(() -> AppState.getAppComponent().storyService().getStoryById("1002") != null && serverLibrary().contains("\"1002\""));

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.library_list);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Stars Over the Orchard", activity.adapter.getItemAt(0).getTitle());

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("reader_story_id"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0 && !library.isStoryInLibrary("1002"));
        waitFor(() -> !serverLibrary().contains("\"1002\""));
        assertFalse(library.getLibraryStoryIds().contains("1002"));
    }

    @Test
    public void aRemovalMadeOfflineIsSentByTheNextSync() throws Exception {
        LibraryManager library = AppState.getAppComponent().libraryManager();
        library.addStoryToLibrary(new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")), false, true, null);
        waitFor(() -> AppState.getAppComponent().storyService().getStoryById("1001") != null && serverLibrary().contains("\"1001\""));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.library_list);
        waitFor(() -> list.getCount() == 1);

        webApi.stop();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0 && AppState.getAppComponent().offlineQueue().fetchActions(library.getOwnerKey(),
                OfflineDbActions.ActionType.STORY_REMOVAL).size() == 1);

        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        // A fresh server: the story is put back in its library, as the queued removal found it.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        assertTrue(serverLibrary().contains("\"1001\""));
        AppState.getAppComponent().startupSyncManager().syncPendingChanges();
        waitFor(() -> !serverLibrary().contains("\"1001\""));
    }

    private static String serverLibrary() {
        return ((JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryUrl("reader1"),
                null, HttpMethod.GET, ResponseType.JSON_OBJECT)).optJSONArray("stories").toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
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
