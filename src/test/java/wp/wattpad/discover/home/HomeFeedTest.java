/*
 * Drives the home feed against a local WebApiServer that is started before each test and stopped
 * after it. A system property routes API calls to it through ApiAddressInterceptor. startHome logs
 * the reader in through WelcomeActivity, follows the migration intent to DiscoverActivity, and
 * returns its module list. The tests then check the order of modules across two pages, a promoted
 * module's single impression hit, taps on the user and list carousels, a category tab opening its
 * tag screen, an empty promoted carousel, and the error snackbar shown when the server is down.
 * Module positions are always counted after the list's header views.
 */
package wp.wattpad.discover.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.discover.home.ui.adapters.DiscoverModuleAdapter;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.model.DiscoverPromotedStoriesModule;
import wp.wattpad.discover.home.ui.model.DiscoverTagStoriesModule;
import wp.wattpad.discover.home.ui.model.StoriesModule;
import wp.wattpad.discover.home.ui.model.parser.DiscoverModuleParser;
import wp.wattpad.models.Category;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

/**
 * A logged-in start opens home, which shows the feed's first modules; a page that fails
 * shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * This server is shared by setup, teardown and the tests; one test stops it early.
     */
    private WebApiServer webApi;

    @Before
    public void startWebApi() throws Exception {
        // The server starts on port 0, and whichever port it reports through port() is what the
        // property below uses.
        webApi = WebApiServer.start(0);
        // The interceptor reads this property, so every request in the test goes to the local
        // server.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @After
    public void stopWebApi() {
        // The property is cleared so that no later test sends calls to a stopped server.
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void loggedInStartShowsTheFeedsModulesPageByPage() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ListView list = startHome();
        // Page 2 (a reading list, a promoted module, a users and a lists carousel) comes as the
        // list nears its end.
        scrollToSecondPage(list);
        // Positions 0 and 1 come from the first page, and positions 2 and 3 from the second.
        DiscoverModule first = (DiscoverModule) module(list, 0);
        assertEquals(DiscoverModule.ModuleType.STORIES_TOP, first.getType());
        assertEquals("The Lighthouse Keeper", ((StoriesModule) first).getStories().get(0).getTitle());
        assertTrue(module(list, 1) instanceof DiscoverTagStoriesModule);
        assertEquals(DiscoverModule.ModuleType.READING_LIST_CURATED, ((DiscoverModule) module(list, 2)).getType());
        assertTrue(module(list, 3) instanceof DiscoverPromotedStoriesModule);

        // The promoted module calls its impression url once it is on screen.
        list.setSelection(list.getHeaderViewsCount() + 3);
        waitFor(() -> webApi.promotedTrackingHits().contains("impression:writer2"));
        // Equality with a one-element list shows the impression was sent exactly once, not once
        // per bind.
        assertEquals(List.of("impression:writer2"), webApi.promotedTrackingHits());
    }

    @Test
    public void carouselTapsOpenTheUserOrTheList() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ListView list = startHome();
        scrollToSecondPage(list);
        // The list's context is the hosting DiscoverActivity, whose started intents are read
        // below.
        DiscoverActivity activity = (DiscoverActivity) list.getContext();

        // Module 4 is the users carousel, whose first item opens that user's profile.
        tapFirstItem(list, 4);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("writer2", profile.getStringExtra("INTENT_PROFILE_USERNAME"));

        // Module 5 is the lists carousel; its item opens the reading list, and its title chevron
        // opens the owner's profile.
        View lists = tapFirstItem(list, 5);
        Intent readingList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingListStoriesActivity.class.getName(), readingList.getComponent().getClassName());
        lists.findViewById(R.id.title_chevron).performClick();
        assertEquals("writer2", shadowOf(activity).getNextStartedActivity().getStringExtra("INTENT_PROFILE_USERNAME"));
    }

    @Test
    public void aCategoryTabOpensItsStories() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Five categories are saved before home starts, so the header's tabs are built from them.
        AppState.getAppComponent().categoryDbAdapter().saveCategories(List.of(new Category(4, "Romance", "Romance", true, true),
                new Category(2, "Poetry", "Poetry", false, true), new Category(5, "Science Fiction", "Science Fiction", true, true),
                new Category(7, "Humor", "Humor", false, true), new Category(9, "Horror", "Horror", false, true)));
        ListView list = startHome();
        // The wait lasts until the category tabs header has been added.
        waitFor(() -> list.getHeaderViewsCount() == 1);
        RecyclerView tabs = list.findViewById(R.id.discover_category_tabs);
        // Recommended, four category tabs, then "more" with the fifth category.
        assertEquals(6, tabs.getAdapter().getItemCount());
        // Position 1 is the first category tab, created with its own view type and bound by hand.
        RecyclerView.ViewHolder holder = tabs.getAdapter().createViewHolder(tabs, tabs.getAdapter().getItemViewType(1));
        tabs.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        DiscoverActivity activity = (DiscoverActivity) list.getContext();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseCategoryTagActivity.class.getName(), browse.getComponent().getClassName());
        // The tab shows the category name in upper case, so the topic name is upper-cased to
        // compare.
        assertEquals(((TextView) holder.itemView.findViewById(R.id.category_name)).getText().toString(),
                ((TopicListItem) browse.getSerializableExtra("topic")).getName().toUpperCase());
    }

    @Test
    public void aPromotedModuleWithoutStoriesShowsAnEmptyCarousel() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ListView list = startHome();
        // The first page must be in the adapter before a module is appended after it.
        waitFor(() -> modules(list) >= 2);
        // The module's story list is empty, so its carousel should have nothing to show.
        DiscoverPromotedStoriesModule promoted = new DiscoverPromotedStoriesModule(DiscoverModule.ModuleType.STORIES_PROMOTED,
                new JSONObject("{\"user\": {\"name\": \"writer2\"}, \"items\": {\"stories\": []}}"), new DiscoverModuleParser(), null);
        // The module is tied to the activity before it is added and its view is built.
        promoted.onActivityCreated((DiscoverActivity) list.getContext());
        ((DiscoverModuleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).add(promoted);
        // The appended module is the adapter's last item.
        View module = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(0, ((RecyclerView) module.findViewById(R.id.carousel)).getAdapter().getItemCount());
    }

    /** Binds the module at the position and taps the first item of its carousel. */
    private static View tapFirstItem(ListView list, int position) {
        // The header count is added because the adapter's positions include the category tabs.
        View module = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        RecyclerView carousel = module.findViewById(R.id.carousel);
        RecyclerView.ViewHolder holder = carousel.getAdapter().createViewHolder(carousel, 0);
        carousel.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        return module;
    }

    @Test
    public void aPageThatFailsShowsItsError() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The server is stopped first, so the direct request fails the same way home's first page
        // will, and its message becomes the expected snackbar text.
        webApi.stop();
        String expected = null;
        try {
            AppState.getAppComponent().connectionUtils().executeRequest(CachePolicy.NO_HTTP_CACHE,
                    UrlManager.getHomeUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            // Reaching this line means the request succeeded, which would make the expected text
            // meaningless.
            fail("the web API is stopped");
        } catch (ConnectionUtilsException e) {
            expected = e.getMessage();
        }
        ListView list = startHome();
        // The snackbar is looked up from the root view, since it is not inside the list.
        waitFor(() -> list.getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = list.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(expected, snackbar.getText().toString());
        // After the failure, no modules follow the header.
        assertEquals(0, modules(list));
    }

    /**
     * Scrolls to the end of the first page, as a reader does, so that the second page loads: the
     * first page may end below the screen (once the category tabs head the list before it came).
     */
    private static void scrollToSecondPage(ListView list) {
        waitFor(() -> modules(list) >= 2);
        // Selecting the last item is how the reader reaches the end that requests the next page.
        list.setSelection(list.getCount() - 1);
        // Six modules means the two from page one plus the four from page two.
        waitFor(() -> modules(list) == 6);
    }

    /** The modules shown, after the category tabs that head the list. */
    private static int modules(ListView list) {
        // The header views are subtracted from the adapter count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static Object module(ListView list, int index) {
        // The index is shifted past the headers to reach the module itself.
        return list.getAdapter().getItem(list.getHeaderViewsCount() + index);
    }

    private static ListView startHome() {
        // The migration screen's intent is taken from WelcomeActivity, and the home intent it
        // carries is unpacked from its extra.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first start shows the migration screen, which then opens home.
        Intent home = shadowOf(welcome).getNextStartedActivity().getParcelableExtra("migration_next_intent");
        // This checks that the carried intent targets DiscoverActivity before it is launched.
        assertEquals(DiscoverActivity.class.getName(), home.getComponent().getClassName());
        // visible() is needed so that scrolling and selection lay out real rows, which the paging
        // and impression checks depend on.
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class, home).setup().visible().get();
        return activity.findViewById(R.id.discover_modules_list);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // The deadline is 30 seconds from the first check.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes, this assertion fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked because this helper declares no checked
                // exceptions.
                throw new RuntimeException(e);
            }
        }
    }
}
