/*
 * The first test opens PoliciesWebViewActivity on the terms URL and asks its WebViewClient
 * directly which URLs it keeps. The second logs in an account that has not accepted the terms and
 * lets home start the policies page. It then cuts both the network and the API address and presses
 * accept. It checks that the acceptance waits in the offline queue and reaches the server only
 * after the connectivity receiver hears the network is back. await polls with main-looper idles
 * for up to 30 seconds.
 */
package wp.wattpad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.Request;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

/**
 * Policies page: the page opens in the screen's WebView; links to other sites go to the
 * browser. A user who has not accepted the latest terms is shown them from home and accepts them
 * there; accepted offline, the acceptance reaches the server when the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliciesWebViewActivityTest extends WebApiTest {

    @Test
    public void policiesPageStaysInAppAndOtherSitesOpenInTheBrowser() {
        Intent intent = new Intent(AppState.getContext(), PoliciesWebViewActivity.class)
                .setData(Uri.parse(UrlManager.instance.getTermsUrl()));
        PoliciesWebViewActivity activity = Robolectric.buildActivity(PoliciesWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.policies_web_view);
        assertEquals(UrlManager.instance.getTermsUrl(), shadowOf(webView).getLastLoadedUrl());
        // Opened from a bare intent holding only the URL, the page shows no accept button.
        assertEquals(View.GONE, activity.findViewById(R.id.policies_accept_button).getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false means the WebView loads the URL itself; true means the client took it over, here
        // by starting another activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, UrlManager.instance.getPrivacyUrl()));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        // The outside link is passed on as the data of the next started activity.
        assertEquals(Uri.parse("https://elsewhere.example/page"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void termsNotYetAcceptedAreShownFromHomeAndAcceptedOfflineReachTheServerLater() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        DiscoverActivity home = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // Setting up home is enough to start the terms page, because this account has not accepted
        // the latest terms.
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(PoliciesWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(Uri.parse(UrlManager.instance.getTermsUrl()), terms.getData());
        PoliciesWebViewActivity page = Robolectric.buildActivity(PoliciesWebViewActivity.class, terms).setup().get();

        // Offline: the network is gone and the web API can't be reached.
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow sends no broadcast, so the receiver is called by hand with an empty
        // intent to make the app notice the change.
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());
        // The API address is made unreachable too, so even a call that ignores connectivity cannot
        // reach the server.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        page.findViewById(R.id.policies_accept_button).performClick();
        // The page finishes at once, without waiting for any server answer.
        assertTrue(page.isFinishing());
        // The acceptance is stored as a TOS_ACCEPTANCE action for newcomer3 in the offline queue;
        // wait until it shows up there.
        await(() -> !pending().isEmpty());
        // The address is restored before acceptedOnServer, which needs the server, while
        // connectivity still reports offline, so the queued action is expected still to be unsent.
        useWebApi();
        assertFalse(acceptedOnServer());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Telling the receiver the network is back is what should send the queued action. The wait
        // then needs both an empty queue and the flag set on the server.
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());
        await(() -> pending().isEmpty() && acceptedOnServer());
        // The stored local user must also show the acceptance.
        assertTrue(AccountManager.getLoggedInUser().hasAcceptedLatestTos());
    }

    private static boolean acceptedOnServer() {
        Request request = new Request.Builder().url(UrlManager.getUserByNameUrl("newcomer3")).build();
        // Uses execute with an OkHttp request and JsonObjectConverter; optBoolean gives false when
        // the field is missing.
        return AppState.getAppComponent().connectionUtils().execute(request, new JsonObjectConverter()).optBoolean("has_accepted_latest_tos");
    }

    private static java.util.List<OfflineDbActions.OfflineDbAction> pending() {
        return AppState.getAppComponent().offlineQueue().fetchActions("newcomer3", OfflineDbActions.ActionType.TOS_ACCEPTANCE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // Ends after 30 seconds of wall time without failing inside the loop; the closing assert
        // reports the failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
