package wp.wattpad.discover.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.model.DiscoverPromotedStoriesModule;
import wp.wattpad.discover.home.ui.model.DiscoverTagStoriesModule;
import wp.wattpad.discover.home.ui.model.StoriesModule;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

/**
 * Job 12: a logged-in start opens home, which shows the feed's first modules; a page that fails
 * shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private WebApiServer webApi;

    @Before
    public void startWebApi() throws Exception {
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @After
    public void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void loggedInStartShowsTheFeedsModulesPageByPage() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ListView list = startHome();
        // Page 2 (a reading list and a promoted module) comes as the list nears its end.
        waitFor(() -> list.getAdapter().getCount() == 4);
        DiscoverModule first = (DiscoverModule) list.getAdapter().getItem(0);
        assertEquals(DiscoverModule.ModuleType.STORIES_TOP, first.getType());
        assertEquals("The Lighthouse Keeper", ((StoriesModule) first).getStories().get(0).getTitle());
        assertTrue(list.getAdapter().getItem(1) instanceof DiscoverTagStoriesModule);
        assertEquals(DiscoverModule.ModuleType.READING_LIST_CURATED, ((DiscoverModule) list.getAdapter().getItem(2)).getType());
        assertTrue(list.getAdapter().getItem(3) instanceof DiscoverPromotedStoriesModule);

        // The promoted module calls its impression url once it is on screen.
        list.setSelection(3);
        waitFor(() -> webApi.promotedTrackingHits().contains("impression:writer2"));
        assertEquals(List.of("impression:writer2"), webApi.promotedTrackingHits());
    }

    @Test
    public void aPageThatFailsShowsItsError() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        webApi.stop();
        String expected = null;
        try {
            AppState.getAppComponent().connectionUtils().executeRequest(CachePolicy.NO_HTTP_CACHE,
                    UrlManager.getHomeUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            fail("the web API is stopped");
        } catch (ConnectionUtilsException e) {
            expected = e.getMessage();
        }
        ListView list = startHome();
        waitFor(() -> list.getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = list.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(expected, snackbar.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }

    private static ListView startHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first start shows the migration screen, which then opens home.
        Intent home = shadowOf(welcome).getNextStartedActivity().getParcelableExtra("migration_next_intent");
        assertEquals(DiscoverActivity.class.getName(), home.getComponent().getClassName());
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class, home).setup().visible().get();
        return activity.findViewById(R.id.discover_modules_list);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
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
