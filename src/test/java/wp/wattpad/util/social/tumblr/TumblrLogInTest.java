/*
 * Drives the Tumblr OAuth login inside Robolectric. logIn replaces the network's oauthService with
 * StandInTumblr and starts the login. It waits until the OAuth page activity is requested, then
 * builds that page and has its WebView client handle the given callback address. Finally it passes
 * the page's result to onActivityResult. results records which listener method ran. The success
 * test routes HTTP through the web API's port as a proxy, and the properties are cleared after
 * each test. waitFor idles the main looper between polls so posted work can progress.
 */
package wp.wattpad.util.social.tumblr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import java.util.function.BooleanSupplier;

import wp.wattpad.WebApiTest;
import wp.wattpad.util.social.OAuthWebViewActivity;
import wp.wattpad.util.social.base.SocialNetwork;

/**
 * Tumblr: the OAuth page's verifier -> access token and the blog's user name (from the
 * Tumblr stand-in) kept as the Tumblr session; a refused authorization fails the login.
 */
@RunWith(RobolectricTestRunner.class)
public class TumblrLogInTest extends WebApiTest {
    /**
     * Holds success or failure as appended by the login listener; JUnit makes a new instance per
     * test, so it starts empty each time.
     */
    private final StringBuilder results = new StringBuilder();

    @BeforeClass
    public static void tumblrOverHttps() {
        // httpsThroughHttpProxy, from WebApiTest, runs once before any test in this class.
        httpsThroughHttpProxy();
    }

    @After
    public void noProxy() {
        // Clearing both properties keeps later tests from going through the proxy set in the
        // success test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void verifierFromTheOAuthPageKeepsTheSessionAndTheBlogName() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // HTTP requests go through the local web API's port as a proxy, which is how the blog name
        // lookup is answered.
        System.setProperty("http.proxyPort", String.valueOf(webApi.port()));
        // The callback carries request-1 and the verifier v-1, the one pair StandInTumblr
        // exchanges for an access token.
        TumblrNetwork network = logIn("tmwattpad://tumblr?oauth_token=request-1&oauth_verifier=v-1");
        // The success path finishes after onActivityResult returns, so it is awaited; the refusal
        // below is checked at once.
        waitFor(() -> results.length() > 0);
        assertEquals("success", results.toString());
        // A new TumblrNetwork on the same activity still reports a login, so the session is kept
        // outside the object.
        TumblrNetwork again = new TumblrNetwork(network.getActivity());
        assertTrue(again.isLoggedIn());
        assertEquals("reader1", TumblrNetwork.getUsername());
        // The post address is built from the blog's user name.
        assertEquals("https://api.tumblr.com/v2/blog/reader1.tumblr.com/post", TumblrNetwork.getPostUrl());
    }

    @Test
    public void refusedAuthorizationFailsTheLogin() {
        // A callback with denied instead of a verifier fails without any token exchange.
        TumblrNetwork network = logIn("tmwattpad://tumblr?denied=request-1");
        assertEquals("failure", results.toString());
        assertFalse(network.isLoggedIn());
    }

    /** Starts the login, then lets the OAuth page go to the given address. */
    private TumblrNetwork logIn(String callbackAddress) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TumblrNetwork network = new TumblrNetwork(host);
        // oauthService is replaced before startLogin, so the request token and authorization
        // address come from StandInTumblr.
        network.oauthService = new StandInTumblr();
        network.startLogin(41, new SocialNetwork.LoginListener() {
            @Override
            public void onLoginSuccess() {
                results.append("success");
            }

            @Override
            public void onLoginFailure() {
                results.append("failure");
            }
        });
        ShadowActivity shadowHost = shadowOf(host);
        // The page is started for result at some point after startLogin, so the test polls until
        // it is requested.
        waitFor(() -> shadowHost.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        // The url extra is StandInTumblr's authorization address for request-1.
        assertEquals("https://tumblr.example/authorize?oauth_token=request-1", started.intent.getStringExtra("url"));

        OAuthWebViewActivity page = Robolectric.buildActivity(OAuthWebViewActivity.class, started.intent).setup().get();
        WebView webView = (WebView) page.getContentView();
        // A true return means the client took over the callback address instead of loading it, and
        // the page must then be finishing with a result.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callbackAddress));
        assertTrue(page.isFinishing());
        // The request code from the start and the page's result code and intent are handed back as
        // the system would.
        network.onActivityResult(started.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return network;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds; each pass idles the main looper, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an AssertionError because the method declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
    }

    /** Tumblr's OAuth service: one request token, an access token for its verifier, signing by token. */
    private static class StandInTumblr implements OAuthService {
        @Override
        public Token getRequestToken() {
            // Always the same request token, matching the oauth_token in both callback addresses.
            return new Token("request-1", "request-secret");
        }

        @Override
        public String getAuthorizationUrl(Token requestToken) {
            return "https://tumblr.example/authorize?oauth_token=" + requestToken.getToken();
        }

        @Override
        public Token getAccessToken(Token requestToken, Verifier verifier) {
            // Only the pair request-1 and v-1 yields an access token, and any other pair gets
            // null.
            return "request-1".equals(requestToken.getToken()) && "v-1".equals(verifier.getValue())
                    ? new Token("tumblr-token-reader1", "secret-1") : null;
        }

        @Override
        public void signRequest(Token accessToken, OAuthRequest request) {
            // Signing only adds an Authorization header naming the access token.
            request.addHeader("Authorization", "OAuth oauth_token=\"" + accessToken.getToken() + "\"");
        }

        @Override
        public String getVersion() {
            return "1.0";
        }
    }
}
