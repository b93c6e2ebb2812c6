/*
 * Starts its own WebApiServer before each test, points the API address at it and logs in as
 * newcomer3. After each test it clears the address and stops the server. One test accepts the
 * terms through PolicyManager and blocks until that completes. The other seeds the offline queue
 * with a terms acceptance, reports the network dropping and returning to the connectivity
 * receiver, and polls until the queue is empty. It then checks that the server shows the
 * acceptance.
 */
package wp.wattpad.policy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

import webapi.WebApiServer;
import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * The logged-in user accepts the terms of service; an acceptance that an earlier run could
 * not send is sent when the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest {
    private WebApiServer webApi;
    private AppComponent component;

    @Before
    public void logIn() throws Exception {
        // Started with port 0, and the port actually used is read back through port(). This must
        // come before useServer and before the log-in, which needs the server.
        webApi = WebApiServer.start(0);
        useServer();
        component = AppState.getAppComponent();
        assertTrue(component.authenticationManager().loginWithPassword("newcomer3", "third-pass"));
    }

    @After
    public void stopWebApi() {
        // Cleared before the server stops, so no later test is left pointing at a stopped server.
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void acceptTosMarksTheUserOnTheServer() {
        // blockingAwait waits for the Completable to complete and rethrows its error, so the
        // server check below runs after the request has finished.
        component.policyManager().acceptTos().blockingAwait();
        assertTrue(acceptedOnServer());
    }

    @Test
    public void acceptLeftPendingByAnEarlierRunIsSentWhenTheNetworkIsBack() throws Exception {
        // As an earlier run of the app left the acceptance it could not send.
        component.offlineQueue().insertAction("newcomer3", OfflineDbActions.ActionType.TOS_ACCEPTANCE, null);
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Both the drop and the return are reported to the receiver, as a real reconnect would be;
        // the return is what this test expects to send the queued action.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());
        long end = System.currentTimeMillis() + 30_000;
        // This loop only sleeps and never idles the main looper, unlike the waits in the other
        // test files. After 30 seconds the asserts below report the failure.
        while (!pending().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(pending().isEmpty());
        assertTrue(acceptedOnServer());
    }

    private void useServer() {
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    private java.util.List<OfflineDbActions.OfflineDbAction> pending() {
        return component.offlineQueue().fetchActions("newcomer3", OfflineDbActions.ActionType.TOS_ACCEPTANCE);
    }

    private boolean acceptedOnServer() {
        Request request = new Request.Builder().url(UrlManager.getUserByNameUrl("newcomer3")).build();
        JSONObject user = component.connectionUtils().execute(request, new JsonObjectConverter());
        // False when the field is missing from the answer.
        return user.optBoolean("has_accepted_latest_tos");
    }
}
