/*
 * Drives the Twitter login end to end under Robolectric. logIn starts the network's login with
 * StandInTwitter as its OAuth service, catches the OAuthWebViewActivity the host launches, makes
 * that page's WebView take a callback address, and passes the page's result back to
 * onActivityResult. Every listener callback appends to the shared results buffer, so each test
 * reads its whole outcome as one string, such as "success:access-1:secret-1". The success test
 * then trades the verifier for an access token, reads it back through a new TwitterNetwork and
 * clears the session. The denial test checks that the login fails and leaves no session.
 */
package wp.wattpad.util.social.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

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
 * Twitter: the OAuth page's verifier -> access token kept as the Twitter session.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterLogInTest extends WebApiTest {
    /**
     * Collects what the callbacks report, in call order, so one string checks the whole sequence;
     * JUnit makes a new instance per test, so it starts empty in each.
     */
    private final StringBuilder results = new StringBuilder();

    @Test
    public void verifierFromTheOAuthPageKeepsTheSession() {
        TwitterNetwork network = logIn("twittersdk://callback?oauth_token=request-1&oauth_verifier=v-1");
        // The success result is waited for, while the denial's is read as soon as logIn returns;
        // waitFor keeps running the main looper until something is appended.
        waitFor(() -> results.length() > 0);
        assertEquals("success", results.toString());
        // "access-1:secret-1" is the pair StandInTwitter gives only for request-1 with verifier
        // v-1, so seeing it shows the verifier from the callback address reached getAccessToken.
        network.retrieveAccessToken(new SocialNetwork.TokenRetrievalListener() {
            @Override
            public void onTokenRetrieved(String token) {
                results.append(":").append(token);
            }

            @Override
            public void onTokenRetrievalFailed() {
                results.append(":none");
            }
        });
        // Runs queued main-thread work, so the token callback has run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success:access-1:secret-1", results.toString());
        // A new TwitterNetwork on the same activity holds no state from the one that logged in, so
        // matching credentials show the session was kept outside that instance.
        assertEquals("access-1:secret-1", new TwitterNetwork(network.getActivity()).getCredentials());

        // clearSession is static, so it is not tied to any instance; a fresh instance then reports
        // no login.
        TwitterNetwork.clearSession();
        assertFalse(new TwitterNetwork(network.getActivity()).isLoggedIn());
    }

    @Test
    public void refusedAuthorizationFailsTheLogin() {
        // The address carries denied instead of oauth_verifier; the page still finishes with a
        // result, and the failure is reported before logIn returns.
        TwitterNetwork network = logIn("twittersdk://callback?denied=request-1");
        assertEquals("failure", results.toString());
        assertFalse(network.isLoggedIn());
    }

    /** Starts the login, then lets the OAuth page go to the given address. */
    private TwitterNetwork logIn(String callbackAddress) {
        // setup() takes the host through create, start and resume, so it can start the OAuth page
        // for a result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TwitterNetwork network = new TwitterNetwork(host);
        // Set before startLogin, so the request token and the authorization address come from
        // StandInTwitter's fixed values.
        network.oauthService = new StandInTwitter();
        network.startLogin(40, new SocialNetwork.LoginListener() {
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
        // The launch is polled for rather than read at once, since the page may be started after
        // startLogin returns.
        waitFor(() -> shadowHost.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        assertEquals(OAuthWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The address must carry request-1, the token from getRequestToken, and it reaches the
        // page in the "url" extra.
        assertEquals("https://twitter.example/authorize?oauth_token=request-1", started.intent.getStringExtra("url"));

        // Built from the intent the host started, so the page reads the same url extra.
        OAuthWebViewActivity page = Robolectric.buildActivity(OAuthWebViewActivity.class, started.intent).setup().get();
        WebView webView = (WebView) page.getContentView();
        // Calling the WebView client directly stands for a redirect to the callback; true means
        // the page handled the address itself, and the next line shows that it then finished.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callbackAddress));
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        // The page's result is not delivered to the host here, so it is passed to onActivityResult
        // by hand, with the request code the host used.
        network.onActivityResult(started.requestCode, shadowOf(page).getResultCode(), result);
        return network;
    }

    /**
     * Checks first, then idles the main looper and sleeps 20 ms between checks; fails after 30
     * seconds, and an interrupt fails the test too.
     */
    private static void waitFor(BooleanSupplier condition) {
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

    /** Twitter's OAuth service: one request token, and an access token for its verifier. */
    private static class StandInTwitter implements OAuthService {
        @Override
        public Token getRequestToken() {
            return new Token("request-1", "request-secret");
        }

        @Override
        public String getAuthorizationUrl(Token requestToken) {
            return "https://twitter.example/authorize?oauth_token=" + requestToken.getToken();
        }

        @Override
        public Token getAccessToken(Token requestToken, Verifier verifier) {
            // Any other token or verifier yields null instead of a token.
            return "request-1".equals(requestToken.getToken()) && "v-1".equals(verifier.getValue())
                    ? new Token("access-1", "secret-1") : null;
        }

        @Override
        public void signRequest(Token accessToken, OAuthRequest request) {
        }

        @Override
        public String getVersion() {
            return "1.0";
        }
    }
}
