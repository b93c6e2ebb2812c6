/*
 * Opens ReaderActivity against the test web API as reader1 and covers several cases: where a story
 * opens, how stored settings look, part navigation, a part bought on a paywall, and reading
 * positions kept locally, synced, ignored when behind or queued while offline. The last tests
 * cover the error messages. Each test starts from cleared singleton stores and a library entry for
 * story 1001. Tests that change the server's state restart it or sync the position back before
 * they end, because later tests read it. Static helpers open the reader, read its views and
 * complete a paywall purchase; waitFor polls while it idles the main looper.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.reader.readingmodes.paging.ReaderPagerAdapter;
import wp.wattpad.reader.readingmodes.paging.ReaderViewPager;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.reader.ui.PaywallActivity;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.survey.SurveyManager;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ReadingPositionManager;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.vc.VirtualCurrencyApi;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest extends WebApiTest {

    /**
     * Runs before each test: clears the stores, logs in, waits for the sync that login starts,
     * sets paging mode and adds story 1001 to reader1's library.
     */
    @Before
    public void logIn() throws Exception {
        // Also called before each test, so stores left by an earlier test class are cleared too.
        forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Logging in starts a library sync: it is over first.
        TestAppState.awaitSyncs();
        // These tests read the plain paragraph list, which holds the part's text beside the page mode.
        AppState.getAppComponent().readerPreferences().setReadingMode(wp.wattpad.reader.readingmodes.common.ReadingMode.PAGING);
        // The reader loads a story's metadata through the user's library.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    @After
    public void forgetStores() throws Exception {
        // Each class keeps its singleton in a static field named "instance". Setting it to null by
        // reflection makes the next use build a new one for this test's state.
        for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, PartRepository.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static ReaderActivity open(String storyId, String partId, String paragraphId) {
        return openScreen(storyId, partId, paragraphId).get();
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so
     * tests can pause or destroy it later.
     */
    static ActivityController<ReaderActivity> openScreen(String storyId, String partId, String paragraphId) {
        return Robolectric.buildActivity(ReaderActivity.class,
                ReaderActivity.newIntent(AppState.getContext(), storyId, partId, paragraphId, false)).setup();
    }

    static String title(ReaderActivity activity) {
        return ((TextView) activity.findViewById(R.id.reader_part_title)).getText().toString();
    }

    /**
     * Up to 600 rounds of 50 ms, about 30 seconds, each idling the main looper. The final
     * assertTrue makes a timeout fail the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The part is bought on the paywall the reader opened, with coins from a receipt the store issued: the paywall's result. */
    static Intent boughtOnPaywall(Intent paywall) throws Exception {
        assertEquals(VirtualCurrencyApi.PurchaseResult.SUCCESS, AppState.getAppComponent().paidContentManager().sendPurchase(new Purchase(
                "{\"orderId\":\"order-7\",\"productId\":\"coins_100\",\"purchaseToken\":\"store-token-coins-1\",\"purchaseTime\":1500000000000,\"purchaseState\":0}",
                "signature")).blockingGet());
        PaywallActivity screen = Robolectric.buildActivity(PaywallActivity.class, paywall).setup().get();
        View buy = screen.findViewById(R.id.paywall_buy);
        waitFor(buy::isEnabled);
        buy.performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    static ListView paragraphs(ReaderActivity activity) {
        return activity.findViewById(R.id.reader_paragraphs);
    }

    @Test
    public void storyOpensAtItsCurrentPartAndAskedPartAtTheParagraph() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        assertEquals("The Bottle", ((TextView) activity.findViewById(R.id.reader_part_title)).getText().toString());
        assertEquals("The tide left a green bottle on the rocks.", paragraphs(activity).getItemAtPosition(0));

        // Opening at paragraph p2b of part 100102 selects row 1 of its two paragraphs.
        ReaderActivity atParagraph = open("1001", "100102", "p2b");
        waitFor(() -> paragraphs(atParagraph).getCount() == 2);
        assertEquals("The Letter", ((TextView) atParagraph.findViewById(R.id.reader_part_title)).getText().toString());
        assertEquals(1, paragraphs(atParagraph).getSelectedItemPosition());
    }

    @Test
    public void storedSettingsAreAppliedToTheText() throws Exception {
        ReaderPreferences preferences = AppState.getAppComponent().readerPreferences();
        preferences.setReaderTheme(ReaderTheme.getTheme(ReaderTheme.ThemeType.SEPIA, AppState.getAppComponent().themeManager()));
        preferences.setTextSize(22);
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> !ReaderPageModeTest.shownPage(activity).isEmpty());
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        TextView first = ((ReaderPagerAdapter) pager.getAdapter()).getFragments().get(pager.getCurrentItem()).getContentView();
        assertEquals(ContextCompat.getColor(activity, R.color.reader_sepia_text), first.getCurrentTextColor());
        assertEquals(22f * activity.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01f);
        assertEquals(ContextCompat.getColor(activity, R.color.reader_sepia_background),
                ((ColorDrawable) activity.findViewById(android.R.id.content).getBackground()).getColor());
        // A new ReaderPreferences reads from the preference store, which shows that the theme was
        // persisted and not only applied.
        assertEquals(ReaderTheme.ThemeType.SEPIA, new ReaderPreferences(activity, AppState.getAppComponent().themeManager(),
                AppState.getAppComponent().preferenceStore()).getReaderTheme().getType());
    }

    @Test
    public void partListTakesTheReaderToTheTappedPart() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        ListView partList = activity.findViewById(R.id.reader_part_list);
        assertEquals(3, partList.getCount());
        // Position 1 is the second part, "The Letter", which has two paragraphs.
        partList.performItemClick(null, 1, 1);
        waitFor(() -> paragraphs(activity).getCount() == 2);
        assertEquals("The Letter", title(activity));
        assertEquals("It was signed by a ship that had sunk fifty years before.", paragraphs(activity).getItemAtPosition(0));
        // The surveys came at the start and the log-in.
        SurveyManager surveys = AppState.getAppComponent().surveyManager();
        // The end-of-story survey must be loaded before the last part opens, or no survey would be
        // offered.
        waitFor(() -> SurveyManager.getSurveysByLocation(surveys).containsKey(SurveyLocation.END_OF_STORY));
        // The last part, once bought on its paywall, offers the end-of-story survey.
        partList.performItemClick(null, 2, 2);
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        try {
            // The paywall's result is fed back to the reader as if the paywall had returned, and
            // the reader then loads the bought part.
            shadowOf(activity).receiveResult(paywall, Activity.RESULT_OK, boughtOnPaywall(paywall));
            waitFor(() -> paragraphs(activity).getCount() == 1);
            assertEquals("The Answer", title(activity));
            waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            assertEquals("How did you like this story?",
                    ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        } finally {
            // The other tests get a stand-in where reader1 has not bought the part.
            stopWebApi();
            // Restarting the web API inside finally drops the purchase even when an assertion
            // fails.
            startWebApi();
        }
    }

    @Test
    public void readingPositionIsKeptAndSynced() throws Exception {
        ActivityController<ReaderActivity> screen = openScreen("1001", "100102", "p2b");
        waitFor(() -> paragraphs(screen.get()).getCount() == 2);
        // Pausing the reader saves its position and sends it to the server, where the wait below
        // finds it.
        screen.pause();
        ReadingPositionManager positions = AppState.getAppComponent().readingPositionManager();
        waitFor(() -> positions.getSyncedPosition("100101") != null);
        // The synced entry is looked up by the first part's id and holds the current part and the
        // position within it.
        assertArrayEquals(new String[] {"100102", "0.5"}, positions.getSyncedPosition("100101"));

        // Opened again without a part: the kept position.
        ReaderActivity again = open("1001", null, null);
        waitFor(() -> paragraphs(again).getCount() == 2);
        assertEquals("The Letter", title(again));
        assertEquals(1, paragraphs(again).getSelectedItemPosition());

        // Read further on another device: the reader follows, to the paywall of that paid part.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSyncReadingPositionUrl(), Arrays.asList(
                new KeyValuePair("story_id", "1001"), new KeyValuePair("part_id", "100103"), new KeyValuePair("position", "0")),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReaderActivity followed = open("1001", null, null);
        waitFor(() -> shadowOf(followed).peekNextStartedActivity() != null);
        // The reader follows the newer synced part straight to its paywall, whose intent names
        // part 100103.
        assertEquals("100103", shadowOf(followed).getNextStartedActivity().getStringExtra("partId"));
    }

    @Test
    public void aPositionSyncedFromAnotherDeviceThatIsBehindIsNotFollowed() throws Exception {
        // Resets the server's position to the first part, so the pause below syncs a position that
        // is ahead.
        syncFromAnotherDevice("100101");
        ActivityController<ReaderActivity> screen = openScreen("1001", "100102", "p2b");
        waitFor(() -> paragraphs(screen.get()).getCount() == 2);
        screen.pause();
        ReadingPositionManager positions = AppState.getAppComponent().readingPositionManager();
        waitFor(() -> Arrays.equals(new String[] {"100102", "0.5"}, positions.getSyncedPosition("100101")));

        // Another device is back at the first part: the reader stays where it was.
        syncFromAnotherDevice("100101");
        ReaderActivity again = open("1001", null, null);
        waitFor(() -> paragraphs(again).getCount() == 2);
        ThreadPoolExecutor check = again.getReaderManager().executor;
        // The reader manager's executor must be idle and empty, so that any position check has
        // finished before the title is read.
        waitFor(() -> check.getActiveCount() == 0 && check.getQueue().isEmpty());
        // Delivers any result posted from the executor, so a wrong jump would be visible in the
        // title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Letter", title(again));
    }

    @Test
    public void aPositionMadeOfflineIsSentWhenTheConnectionIsBack() throws Exception {
        syncFromAnotherDevice("100101");
        ActivityController<ReaderActivity> screen = openScreen("1001", "100102", "p2b");
        waitFor(() -> paragraphs(screen.get()).getCount() == 2);

        // The server out of reach: the reader closed, its position waits in the offline queue.
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Points the API at an unreachable local port, so requests fail while the device seems to
        // have a connection.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The connectivity receiver is told directly, since changing the shadow's network info
        // sends no broadcast.
        NetworkUtils.getConnectivityReceiver().onReceive(screen.get(), new Intent());
        // Destroying the reader while offline leaves its position in the offline queue under the
        // ReadingPositionManager key.
        screen.pause().stop().destroy();
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        waitFor(() -> !queue.fetchActions("ReadingPositionManager", OfflineDbActions.ActionType.READING_POSITIONS).isEmpty());

        useWebApi();
        ReadingPositionManager positions = AppState.getAppComponent().readingPositionManager();
        // The server still holds the first part, which shows the position has not been sent yet.
        assertEquals("100101", positions.getSyncedPosition("100101")[0]);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Reconnecting lets the queued position be sent. The queue empties and the server then
        // holds the reader's position.
        NetworkUtils.getConnectivityReceiver().onReceive(screen.get(), new Intent());
        waitFor(() -> queue.fetchActions("ReadingPositionManager", OfflineDbActions.ActionType.READING_POSITIONS).isEmpty());
        assertArrayEquals(new String[] {"100102", "0.5"}, positions.getSyncedPosition("100101"));
        TestAppState.awaitSyncs();
        // The stand-in outlives the test: the next ones open the story at its first part.
        syncFromAnotherDevice("100101");
    }

    /** The stand-in keeps the position at the start of the part, as another device would send it. */
    private static void syncFromAnotherDevice(String partId) {
        // A POST to the sync endpoint for story 1001 at the given part, with position "0".
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSyncReadingPositionUrl(), Arrays.asList(
                new KeyValuePair("story_id", "1001"), new KeyValuePair("part_id", partId), new KeyValuePair("position", "0")),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    @Test
    public void aStoredStoryWithoutPartsWhileTheServerIsOutOfReachShowsAMessage() throws Exception {
        // 1002 has no parts: read once, it is kept without them.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1002"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReaderActivity first = open("1002", null, null);
        // The first open shows the reader message, because the story has no parts to show.
        waitFor(() -> first.findViewById(R.id.reader_message).getVisibility() == View.VISIBLE);

        // The device reports a connection, but the server is out of reach: the refresh fails, and
        // the reader says so from the main thread (off it, a device ends the app).
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Errors thrown on other threads are collected instead of ending the test run, and checked
        // after the message appears.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        // Makes the refresh fail while the device still reports a connection.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        try {
            ReaderActivity activity = open("1002", null, null);
            TextView message = activity.findViewById(R.id.reader_message);
            // Frames are drawn meanwhile, so a view changed off the main thread is refused as on a device.
            for (int i = 0; i < 300 && message.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertEquals(activity.getString(R.string.reader_download_error), message.getText().toString());
            // A view changed off the main thread throws an AndroidRuntimeException subclass, so
            // none may appear among the crashes.
            assertTrue(crashes.toString(), crashes.stream().noneMatch(error -> error instanceof AndroidRuntimeException));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Restores the API address even if an assertion above failed.
            useWebApi();
        }
    }

    @Test
    public void unknownStoryShowsAMessage() throws Exception {
        // An id the server does not know: the reader shows its message and no paragraphs.
        ReaderActivity activity = open("999999", null, null);
        TextView message = activity.findViewById(R.id.reader_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(0, paragraphs(activity).getCount());
    }
}
