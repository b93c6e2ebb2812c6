/*
 * Before each test, logs in as reader1. Each test then opens ProfileActivity for a username
 * through open and polls with waitFor until header texts, About feed texts, adapter counts or
 * server fields reach the expected values. Follow tests change writer2 on the server through the
 * header button, and those whose follow succeeds unfollow before they end. Helpers read a TextView
 * by id or collect every TextView under the About feed, and serverUser reads writer2 back from the
 * web API. Several tests pin the screen height with Robolectric qualifiers so the number of About
 * rows that are laid out is fixed.
 */
package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.onboarding.ui.activities.invite.InviteFriendsActivity;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.vc.CurrencyPurchaseActivity;
import wp.wpbeta.R;

/**
 * A user's profile (about, counts, works, followers) loads from the server; the
 * follow button follows and unfollows; the reading-lists count opens the About tab at the lists.
 * The Activity tab lists the user's events.
 * The profile is shared through the share dialog. The own profile's menu opens the
 * find-friends screen; its wallet row opens the coin store.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends WebApiTest {

    /**
     * Runs before every test, so reader1 is the logged-in account unless a test logs in again.
     */
    @Before
    public void logIn() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
    }

    /**
     * An 800dp tall screen keeps the About rows in layout so their texts can be collected, since
     * RecyclerView only lays out rows that fit.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void profileShowsAboutAndCounts() {
        ProfileActivity activity = open("writer2");
        // The header name is the sign that the profile has loaded; the counts are read straight
        // after, without further waiting.
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));
        assertEquals("2", text(activity, R.id.profile_works_count));
        assertEquals("0", text(activity, R.id.profile_lists_count));
        assertEquals("40", text(activity, R.id.profile_followers_count));
        assertEquals("5", text(activity, R.id.profile_following_count));
        // The About tab: the description row, then the carousel of the user's works.
        waitFor(() -> aboutTexts(activity).contains("The Lighthouse Keeper"));
        List<String> about = aboutTexts(activity);
        // about.toString() is the failure message, so a failure lists everything that was shown.
        assertTrue(about.toString(), about.contains("Writes stories.") && about.contains("Letters to Nobody"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void ownProfileShowsItsAboutTabAndEndsTheRefresh() {
        ProfileActivity activity = open("reader1");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.profile_swipe_refresh);
        // Waits for both the own description to appear and the pull-to-refresh spinner to stop
        // after loading.
        waitFor(() -> aboutTexts(activity).contains("Reads a lot.") && !refresh.isRefreshing());
        // The wallet row shows the user's coins and opens the coin store.
        AboutFragment about = (AboutFragment) activity.pagerAdapter.tabs.get(0);
        // The wallet row appears only once the coins are read, which can come after the rest of
        // the feed.
        waitFor(() -> aboutTexts(activity).contains("coins: 0"));
        // indexOfType gives the adapter position of the wallet row.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which the
        // tall screen prevents.
        about.aboutFeed.findViewHolderForAdapterPosition(about.adapter.indexOfType(ProfileSection.SectionType.WALLET)).itemView.performClick();
        assertEquals(CurrencyPurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The own profile's menu finds friends to follow.
        activity.invalidateOptionsMenu();
        // The menu is rebuilt first so getOptionsMenu holds the own-profile items, then the item
        // is handed straight to onOptionsItemSelected.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.profile_menu_find_friends));
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void recreatedOwnProfileShowsTheCoinsInItsAboutTab() {
        // The controller is kept so that the same activity can be recreated, as on a configuration
        // change.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(AppState.getContext(), "reader1")).setup();
        waitFor(() -> aboutTexts(controller.get()).contains("coins: 0"));
        // Turned, the screen keeps its About tab, and the coins read again reach it.
        ProfileActivity activity = controller.recreate().get();
        waitFor(() -> aboutTexts(activity).contains("coins: 0"));
    }

    @Test
    public void ownListsCountFollowsANewReadingList() {
        // Posted through the connection directly, so the user held on the device does not count
        // this list until the next log-in.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Quiet reads")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        // The own profile shows the user as the log-in gave it, with the lists counted then.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ProfileActivity activity = open("reader1");
        // A count of 1 is the list posted above.
        waitFor(() -> "1".equals(text(activity, R.id.profile_lists_count)));
        // Creating a second list through ReadingListManager must update the open profile's count
        // without reopening it. The listener does nothing because only the count is checked.
        AppState.getAppComponent().readingListManager().createReadingList(new ReadingListManager.CreateListListener() {
            @Override
            public void onListCreated(ReadingList list) {
            }

            @Override
            public void onListCreateFailed(String message) {
            }
        }, "Sea stories");
        waitFor(() -> "2".equals(text(activity, R.id.profile_lists_count)));
        // With two lists the title is the plural form.
        assertEquals("Reading lists", text(activity, R.id.profile_lists_count_title));
    }

    /**
     * A short 400dp screen fits few rows, so the click below has rows to scroll past before the
     * reading lists.
     */
    @Test
    @Config(qualifiers = "h400dp")
    public void listsCountScrollsTheAboutTabToTheReadingLists() {
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Night reads")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ProfileActivity activity = open("reader1");
        AboutFragment about = (AboutFragment) activity.pagerAdapter.tabs.get(0);
        // indexOfType above zero means the lists row is present and is not the first row of the
        // feed.
        waitFor(() -> about.adapter != null && about.adapter.indexOfType(ProfileSection.SectionType.READING_LIST) > 0);
        // The coins may be read after the lists came: the lists stay.
        activity.onWalletsLoaded(Collections.singletonMap("coins", 0));
        waitFor(() -> about.adapter.indexOfType(ProfileSection.SectionType.READING_LIST) > 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.profile_swipe_refresh);
        // Pull to refresh is enabled while the header is fully shown.
        assertTrue(refresh.isEnabled());

        activity.findViewById(R.id.profile_lists_count).performClick();
        // The header scrolls away, which stops pull to refresh, and the feed scrolls on to the
        // lists, as far as it goes.
        waitFor(() -> !refresh.isEnabled());
        LinearLayoutManager rows = (LinearLayoutManager) about.aboutFeed.getLayoutManager();
        // Read after the wait, since rows can shift when the coins arrive.
        int lists = about.adapter.indexOfType(ProfileSection.SectionType.READING_LIST);
        // A first visible position above 0 shows that the feed has scrolled. The lists row lying
        // between the first and last visible positions means it is on screen, even if the feed
        // could not bring it to the top.
        waitFor(() -> rows.findFirstVisibleItemPosition() > 0 && rows.findFirstVisibleItemPosition() <= lists
                && lists <= rows.findLastVisibleItemPosition());
    }

    @Test
    public void listsCountIsHowManyReadingListsTheUserHas() {
        // newcomer3 creates a list of its own, then reader1 logs in again to view newcomer3's
        // profile as another user.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getListsUrl(),
                Collections.singletonList(new KeyValuePair("name", "Harbor reads")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ProfileActivity activity = open("newcomer3");
        // The About tab lists the user's reading list.
        waitFor(() -> activity.pagerAdapter != null);
        AboutFragment about = (AboutFragment) activity.pagerAdapter.tabs.get(0);
        waitFor(() -> about.adapter != null && about.adapter.indexOfType(ProfileSection.SectionType.READING_LIST) > 0);
        // Checked once the lists row has appeared; by then the header count must read 1.
        assertEquals("1", text(activity, R.id.profile_lists_count));
    }

    @Test
    public void followThenUnfollowUpdatesTheServer() throws Exception {
        ProfileActivity activity = open("writer2");
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));

        // The count rises to 41 at once, before the server confirms; the server is then polled
        // until it reports the same number.
        activity.findViewById(R.id.profile_header_header_button).performClick();
        assertEquals("41", text(activity, R.id.profile_followers_count));
        waitFor(() -> serverUser().optInt("numFollowers") == 41);
        // following is relative to the logged-in reader1.
        assertTrue(serverUser().optBoolean("following"));

        // The second press unfollows; the count shown is checked only after the server is back at
        // 40.
        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> serverUser().optInt("numFollowers") == 40);
        assertEquals("40", text(activity, R.id.profile_followers_count));
    }

    @Test
    public void followTappedOfflineChangesNothing() {
        ProfileActivity activity = open("writer2");
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only connectivity is cut and the API address stays reachable, so the server check below
        // shows that the tap itself sent nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.findViewById(R.id.profile_header_header_button).performClick();
        // Idles the looper so the snackbar posted to it is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connect to the internet to follow writer2.", text(activity, com.google.android.material.R.id.snackbar_text));
        assertEquals("40", text(activity, R.id.profile_followers_count));
        // activity.user is the profile's user object; its follow flag must not have flipped.
        assertFalse(activity.user.isFollowing());
        assertFalse(serverUser().optBoolean("following"));
    }

    @Test
    public void followersCountOpensTheFollowersList() {
        ProfileActivity activity = open("writer2");
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));
        // Follows first, so that reader1 is the one follower the list is expected to hold.
        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> serverUser().optBoolean("following"));

        activity.findViewById(R.id.profile_followers_count).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileFollowDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProfileFollowDetailsActivity followers = Robolectric.buildActivity(ProfileFollowDetailsActivity.class, intent).setup().get();
        ListView list = followers.findViewById(R.id.profile_follow_details_list);
        // The list fills asynchronously; exactly one follower is expected.
        waitFor(() -> list.getCount() == 1);
        assertEquals("reader1", list.getItemAtPosition(0));

        // Unfollows to put writer2's server state back for the other tests.
        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> !serverUser().optBoolean("following"));
    }

    @Test
    public void ownFollowDetailsPageToTheFollowedUsers() {
        ProfileActivity activity = open("writer2");
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));
        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> serverUser().optBoolean("following"));

        // Opens reader1's follow details on the Followers tab; the title changes with the page.
        ProfileFollowDetailsActivity details = Robolectric.buildActivity(ProfileFollowDetailsActivity.class,
                ProfileFollowDetailsActivity.newIntent(activity, "reader1", FollowDetailsTabs.TabType.Followers)).setup().get();
        assertEquals("Followers of reader1", details.getTitle().toString());
        // Page 1 is the list of users that reader1 follows.
        details.viewPager.setCurrentItem(1);
        assertEquals("Followed by reader1", details.getTitle().toString());
        // The fragment for page 1 is taken from the pager adapter so its follow adapter can be
        // read.
        FollowListFragment following = (FollowListFragment) details.pagerAdapter.instantiateItem(details.viewPager, 1);
        waitFor(() -> following.getFollowAdapter().getCount() == 1);
        assertEquals("writer2", following.getFollowAdapter().getItem(0));

        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> !serverUser().optBoolean("following"));
    }

    @Test
    public void activityTabListsTheUsersPublishedStories() {
        ProfileActivity activity = open("writer2");
        waitFor(() -> activity.pagerAdapter != null);
        // Page 1 is the Activity tab, and tabs.get(1) is its fragment.
        activity.viewPager.setCurrentItem(1);
        ActivityFeedFragment tab = (ActivityFeedFragment) activity.pagerAdapter.tabs.get(1);
        // writer2 has three events.
        waitFor(() -> tab.adapter != null && tab.adapter.getCount() == 3);
        // getView builds row 0 straight from the adapter, so the list does not need to lay it out.
        View row = tab.adapter.getView(0, null, tab.listView);
        // The event title keeps a trailing space, and the story title sits in a view of its own.
        assertEquals("writer2 published ", ((TextView) row.findViewById(R.id.event_title)).getText().toString());
        assertEquals("The Lighthouse Keeper", ((TextView) row.findViewById(R.id.event_body_story_title)).getText().toString());
    }

    @Test
    public void unknownUserShowsTheError() {
        // nobody9 is a name the server does not know.
        ProfileActivity activity = open("nobody9");
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Something went wrong. Please try again.", text(activity, com.google.android.material.R.id.snackbar_text));
        // The header name stays empty when the load fails.
        assertEquals("", text(activity, R.id.profile_header_user_name));
    }

    @Test
    public void profileIsSharedByEmailWithItsTrackedLink() {
        ProfileActivity activity = open("writer2");
        waitFor(() -> "writer2".equals(text(activity, R.id.profile_header_user_name)));
        // A fake mail app is registered for the email share intent, so the share dialog offers
        // email and the chosen intent resolves to that app.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.name = "mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        // The chained assignment sets both packageName fields to the same value.
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName = "mail";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(ShareUtils.createShareIntent(ShareMedium.EMAIL, false), mail);

        activity.findViewById(R.id.profile_share).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_activity_grid);
        // Clicks every email item in the share grid; the adapter's items are ShareItem objects.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.EMAIL) {
                grid.performItemClick(null, i, i);
            }
        }
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals("mail", email.getComponent().getPackageName());
        assertEquals("writer2", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body must hold the profile URL followed by a query string, and the utm_content=user
        // parameter.
        assertTrue(body, body.contains(UrlManager.getUserProfileUrl("writer2") + "?") && body.contains("utm_content=user"));
    }

    private static ProfileActivity open(String username) {
        return Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), username)).setup().get();
    }

    private static String text(ProfileActivity activity, int id) {
        // findViewById searches the whole view tree, so views inside the pager's fragments are
        // found as well.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown in the About tab's rows and their carousels. */
    private static List<String> aboutTexts(ProfileActivity activity) {
        List<String> texts = new ArrayList<>();
        View feed = activity.findViewById(R.id.about_feed);
        // Null until the About feed is in the view tree, in which case the list stays empty.
        if (feed != null) {
            collectTexts(feed, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Unlike the helper in the invite test, buttons and hidden views are also collected:
        // Button is a TextView, and visibility is not checked.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static JSONObject serverUser() {
        // Passes null as the parameters, where the other calls pass an empty list.
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("writer2"), null,
                HttpMethod.GET, ResponseType.JSON_OBJECT);
    }

    /**
     * Package-private rather than private. Checks the condition, then idles the main looper and
     * sleeps 20 ms per round, failing with "timed out" after 30 seconds. An interrupt becomes an
     * AssertionError.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
