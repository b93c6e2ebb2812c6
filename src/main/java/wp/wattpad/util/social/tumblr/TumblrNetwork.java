/*
 * Connects the app to Tumblr through Scribe's OAuth 1.0a flow. startLogin fetches an authorization
 * URL, the web view's result arrives in onActivityResult, and FinalizeLoginTask swaps the verifier
 * for an access token. That token lives in a static field shared by all instances, is persisted in
 * SESSION preferences, and is reloaded from them by every constructor call. Each posting method
 * checks isLoggedIn, then runs a post task that builds a signed request to the blog URL derived
 * from the saved username and finishes in executePost.
 */
package wp.wattpad.util.social.tumblr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TumblrApi;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class TumblrNetwork extends SocialNetwork
{
    static final String TAG = SocialNetwork.class.getSimpleName();
    /**
     * Static, so every instance and every helper task read and write the same token; null means
     * logged out.
     */
    static Token accessToken;
    /**
     * Shared by the login tasks and the post tasks for token calls and request signing; the
     * callback URL is where the authorization page redirects once the user approves.
     */
    OAuthService oauthService = new ServiceBuilder()
            .provider(TumblrApi.class)
            .apiKey("YOUR_TUMBLR_CONSUMER_KEY")
            .apiSecret("YOUR_TUMBLR_CONSUMER_SECRET")
            .callback("tmwattpad://tumblr")
            .build();
    /**
     * Read by FinalizeLoginTask when exchanging the verifier, which only validates against the
     * request token the user approved in the web view.
     */
    Token requestToken;
    /**
     * Stays at -1 until a login web view is launched; because startLogin rejects negative codes,
     * no real result matches it before then.
     */
    int requestCode = -1;
    /**
     * Set together with requestCode just before the web view starts; onActivityResult reports
     * failures to it.
     */
    SocialNetwork.LoginListener loginListener;

    public TumblrNetwork(Activity activity)
    {
        super(activity);

        // A session is restored only when both key and secret are non-empty; otherwise the shared
        // static token is reset to null, even if another instance had set it.
        String accessTokenKey = AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "tumblr_token", null);
        String accessTokenSecret = AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "tumblr_token_secret", null);
        accessToken = !TextUtils.isEmpty(accessTokenKey) && !TextUtils.isEmpty(accessTokenSecret)
                ? new Token(accessTokenKey, accessTokenSecret)
                : null;
    }

    /**
     * Returns true for the pending login's request code whatever the outcome, so the caller can
     * stop dispatching it, and false for any other code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful web view must supply oauth_verifier; without it the login fails
                // here with an internal-error snackbar instead of starting the token exchange.
                String verifierStr = data.getStringExtra("oauth_verifier");
                if (verifierStr != null) {
                    Verifier requestTokenVerifier = new Verifier(verifierStr);
                    ThreadUtils.execute(new FinalizeLoginTask(this, requestTokenVerifier));
                } else {
                    Logger.error(TAG, LogCategory.OTHER, "TumblrWebView did not return an oauth verifier!");
                    SnackbarUtils.showSnackbar(
                            getActivity().findViewById(android.R.id.content),
                            AppState.getContext().getString(R.string.internal_login_error_with_code, 31)
                    );
                    loginListener.onLoginFailure();
                }
            } else {
                // Cancellation or any other non-OK result code counts as a login failure.
                loginListener.onLoginFailure();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The entrypoint for a login flow.
     *
     * @param requestCode   The request code that should be used in the onActivityResult callback.
     * @param listener      A listener that will allow us to inform the social instance was completed.
     */
    public void startLogin(int requestCode, SocialNetwork.LoginListener listener)
    {
        if (requestCode < 0) {
            throw new IllegalArgumentException("A non-negative request code is required.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("A non-null login listener is required.");
        }

        // An existing token skips the web flow and reports success synchronously on the calling
        // thread.
        if (isLoggedIn()) {
            listener.onLoginSuccess();
        } else {
            // The listener and code are held by LoginAuthUrlListener and copied onto this network
            // only once the authorization URL has been fetched.
            LoginAuthUrlListener authUrlRetrievalListener = new LoginAuthUrlListener(this, listener, requestCode);
            ThreadUtils.execute(new AuthUrlRetrievalTask(this, authUrlRetrievalListener));
        }
    }

    public boolean isLoggedIn()
    {
        return accessToken != null;
    }

    public static void clearSession()
    {
        // Because the token is static, this logs out every instance at once, and it also removes
        // the stored token, secret and username.
        accessToken = null;
        saveToken(null);
        saveUsername(null);
    }

    @Override
    public void retrieveAccessToken(SocialNetwork.TokenRetrievalListener tokenListener)
    {
        throw new UnsupportedOperationException("Not supported yet!");
    }

    @Override
    public void retrieveUserData(SocialNetwork.UserDataRetrievalListener userListener)
    {
        throw new UnsupportedOperationException("Not supported yet!");
    }

    public static String getUsername()
    {
        // Returns null while logged out, even if a username is still stored; that in turn makes
        // getPostUrl return null.
        return accessToken == null ? null : AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "tumblr_username", null);
    }

    static void saveUsername(String username)
    {
        if (username == null) {
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "tumblr_username");
        } else {
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "tumblr_username", username);
        }
    }

    public void postText(String blogName, String body, List<String> tags, String slug, SocialNetwork.ShareListener postListener)
    {
        if (!isLoggedIn()) {
            // When logged out, the listener is notified through a posted task rather than an
            // exception, and no request is built.
            ThreadUtils.runOnUiThread(new TextPostNotLoggedInTask(this, postListener));
        } else {
            ThreadUtils.execute(new TextPostTask(this, body, tags, blogName, slug, postListener));
        }
    }

    public void postPhoto(Uri photoUri, String caption, List<String> tags, String slug, SocialNetwork.ShareListener postListener)
    {
        if (!isLoggedIn()) {
            ThreadUtils.runOnUiThread(new PhotoPostNotLoggedInTask(this, postListener));
        } else {
            ThreadUtils.execute(new PhotoPostTask(this, caption, tags, slug, photoUri, postListener));
        }

    }

    public void postLink(String blogName, String writerNote, List<String> tags, String description, SocialNetwork.ShareListener postListener)
    {
        if (!isLoggedIn()) {
            ThreadUtils.runOnUiThread(new LinkPostNotLoggedInTask(this, postListener));
        } else {
            ThreadUtils.execute(new LinkPostTask(this, blogName, writerNote, tags, description, postListener));
        }
    }

    /**
     * A null token removes both key and secret; the constructor needs both of them to restore a
     * session.
     */
    static void saveToken(Token token)
    {
        if (token == null) {
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "tumblr_token");
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "tumblr_token_secret");
        } else {
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "tumblr_token", token.getToken());
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "tumblr_token_secret", token.getSecret());
        }
    }

    /**
     * Blocks on the network, so it is called from tasks handed to ThreadUtils.execute, such as
     * FinalizeLoginTask.
     */
    final JSONObject getCurrentUserJson()
    {
        if (!isLoggedIn()) {
            return null;
        }

        OAuthRequest request = new OAuthRequest(Verb.GET, "https://api.tumblr.com/v2/user/info");
        oauthService.signRequest(accessToken, request);

        Response response = null;
        try {
            response = request.send();
        } catch (OAuthException ex) {
            Logger.warn(TAG, "publishPost", LogCategory.OTHER,
                    "Request: " + request.getUrl() + " Exception: " + Log.getStackTraceString(ex));
        }

        // A send exception or any non-200 status yields null; on 200 the body is unwrapped first
        // through its response object and then through its user object.
        if (response == null || response.getCode() != 200) {
            return null;
        } else {
            JSONObject jsonObject = JsonUtils.jsonObjectFromString(response.getBody());
            jsonObject = JsonUtils.getJsonObjectOrDefault(jsonObject, "response", null);
            return JsonUtils.getJsonObjectOrDefault(jsonObject, "user", null);
        }
    }

    static String getPostUrl()
    {
        String username = getUsername();
        return TextUtils.isEmpty(username) ? null : String.format(Locale.US, "https://api.tumblr.com/v2/blog/%s.tumblr.com/post", username);
    }

    /**
     * Blocks on send, then posts a PostResultTask; only a 200 or 201 status counts as success, and
     * an OAuthException or any other status reports failure.
     */
    void executePost(OAuthRequest request, SocialNetwork.ShareListener postListener)
    {
        Response response = null;
        try {
            response = request.send();
        } catch (OAuthException ex) {
            Logger.warn(TAG, "publishPost", LogCategory.OTHER,
                    "Request: " + request.getUrl() + " Exception: " + Log.getStackTraceString(ex));
        }

        boolean success = false;
        if (response != null) {
            if (response.getCode() == 200 || response.getCode() == 201) {
                success = true;
            }
            // Logs the body only for responses that arrived but were rejected; a send exception
            // was already logged above.
            if (!success) {
                Logger.warn(TAG, LogCategory.OTHER,
                        "Tumblr post to " + request.getUrl() + " failed with body: " + response.getBody());
            }
        }

        ThreadUtils.runOnUiThread(new PostResultTask(this, success, postListener));
    }
}
