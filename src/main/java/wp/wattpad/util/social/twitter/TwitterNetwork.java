/*
 * Handles Twitter sign-in through Scribe's OAuth 1.0a flow, as well as Twitter sharing. Login runs
 * from startLogin through AuthUrlRetrievalTask, the web view and onActivityResult to
 * FinalizeLoginTask. The resulting access token sits in a static field shared by all instances, is
 * persisted in SESSION preferences, and is reloaded from them by each constructor call. User data
 * is fetched from verify_credentials in a task, while shareTweet needs no login and passes text
 * and an optional image to the Twitter app, or else opens a web intent URL.
 */
package wp.wattpad.util.social.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.text.Normalizer;
import java.util.Locale;

import org.json.JSONObject;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TwitterApi;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class TwitterNetwork extends SocialNetwork
{
    static final String TAG = "adventure";
    /**
     * Static and shared by every instance; null means logged out, and every constructor call
     * replaces it from preferences.
     */
    static Token accessToken;
    /**
     * Used by the tasks to obtain request and access tokens and to sign requests; the callback URL
     * is where the authorization page sends the verifier.
     */
    OAuthService oauthService = new ServiceBuilder()
            .provider(TwitterApi.class)
            .apiKey("YOUR_TWITTER_CONSUMER_KEY")
            .apiSecret("YOUR_TWITTER_CONSUMER_SECRET")
            .callback("twittersdk://callback")
            .build();
    /**
     * Written by AuthUrlRetrievalTask and read by FinalizeLoginTask; the verifier only validates
     * against this same request token.
     */
    Token requestToken;
    /**
     * -1 means no login is pending; startLogin accepts only non-negative codes, so no real result
     * matches it.
     */
    int requestCode = -1;
    SocialNetwork.LoginListener loginListener;

    public TwitterNetwork(Activity activity)
    {
        super(activity);

        String accessTokenKey = AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "twitter_token", null);
        String accessTokenSecret = AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "twitter_token_secret", null);
        // A session is restored only when both key and secret are non-empty; otherwise the shared
        // token is reset to null.
        accessToken = !TextUtils.isEmpty(accessTokenKey) && !TextUtils.isEmpty(accessTokenSecret)
                ? new Token(accessTokenKey, accessTokenSecret)
                : null;
    }

    /**
     * Returns true for the pending login's code whatever the outcome; only RESULT_OK with an
     * oauth_verifier starts the token exchange, and every other path reports failure.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String verifierStr = data.getStringExtra("oauth_verifier");
                if (verifierStr != null) {
                    Verifier requestTokenVerifier = new Verifier(verifierStr);
                    ThreadUtils.execute(new FinalizeLoginTask(this, requestTokenVerifier));
                } else {
                    Logger.error(TAG, LogCategory.OTHER, "OAuthWebViewActivity did not return an oauth verifier!");
                    SnackbarUtils.showSnackbar(
                            getActivity().findViewById(android.R.id.content),
                            AppState.getContext().getString(R.string.internal_login_error_with_code, 31)
                    );
                    loginListener.onLoginFailure();
                }
            } else {
                loginListener.onLoginFailure();
            }

            return true;
        } else {
            return false;
        }
    }

    public void startLogin(int requestCode, SocialNetwork.LoginListener listener)
    {
        if (requestCode < 0) {
            throw new IllegalArgumentException("A non-negative request code is required.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("A non-null login listener is required.");
        }

        // Callers who are already logged in get onLoginSuccess synchronously, and no web view
        // opens.
        if (isLoggedIn()) {
            listener.onLoginSuccess();
        } else {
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
        // Logs out all instances at once, since the token is static, and removes the stored token
        // pair and screen name.
        accessToken = null;
        saveToken(null);
        saveUsername(null);
    }

    public String getCredentials()
    {
        // For example, token "abc" and secret "xyz" give "abc:xyz"; the result is null when logged
        // out.
        return isLoggedIn() ? accessToken.getToken() + ":" + accessToken.getSecret() : null;
    }

    @Override
    public void retrieveAccessToken(SocialNetwork.TokenRetrievalListener tokenListener)
    {
        if (tokenListener == null) {
            throw new IllegalArgumentException("A non-null token retrieval listener is required.");
        }

        // The result is delivered through a posted TokenResultTask rather than returned, even when
        // logged out.
        ThreadUtils.runOnUiThread(new TokenResultTask(this, tokenListener));
    }

    @Override
    public void retrieveUserData(SocialNetwork.UserDataRetrievalListener userListener)
    {
        if (userListener == null) {
            throw new IllegalArgumentException("A non-null user data retrieval listener is required.");
        }

        // Logged-out callers are told through a posted task rather than an exception; otherwise
        // the network fetch runs in UserDataRetrievalTask.
        if (!isLoggedIn()) {
            ThreadUtils.runOnUiThread(new UserDataNotLoggedInTask(this, userListener));
        } else {
            ThreadUtils.execute(new UserDataRetrievalTask(this, userListener));
        }
    }

    public static void shareTweet(Activity activity, String writerNote, Uri fileUri, SocialNetwork.ShareListener shareListener)
    {
        // Every argument except fileUri must be non-null.
        if (activity == null) {
            throw new IllegalArgumentException("The passed activity may not be null.");
        } else if (writerNote == null) {
            throw new IllegalArgumentException("The passed tweet content may not be null.");
        } else if (shareListener == null) {
            throw new IllegalArgumentException("The passed share listener may not be null.");
        } else {
            Intent intent;
            StringBuilder formattedTweet;

            // Try to share using the Twitter app if installed
            intent = new Intent(Intent.ACTION_SEND);
            // Pinning the package limits resolution to that app, so a null resolveInfo below means
            // no activity in it can take this intent.
            intent.setPackage("com.twitter.android");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            formattedTweet = new StringBuilder();
            if (!TextUtils.isEmpty(writerNote)) {
                formattedTweet.append(writerNote);
            }

            intent.putExtra(Intent.EXTRA_TEXT, formattedTweet.toString());
            intent.setType("text/plain");

            if (fileUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // With an image, the type becomes image/jpeg in place of text/plain; the note
                // still travels as EXTRA_TEXT, and the read-URI flag lets the receiving app open
                // the file.
                intent.setType("image/jpeg");
            }

            PackageManager packageManager = activity.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo == null) {
                // Twitter app isn't installed. Launch the browser.
                UiHelper.openUrl(activity, buildTweetUrl(writerNote));
            } else {
                if (resolveInfo.activityInfo != null) {
                    // Makes the intent explicit to the exact resolved activity.
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.info(TAG, LogCategory.OTHER, "Device does not have a Twitter app. Firing web intent");
                    UiHelper.openUrl(activity, buildTweetUrl(writerNote));
                }
            }

            // Reported once a share screen has been opened, not when a tweet is posted; on the web
            // path the image is not passed along.
            shareListener.onShareComplete();
        }
    }

    private static String buildTweetUrl(String writerNote)
    {
        return String.format(
                Locale.US,
                "https://twitter.com/intent/tweet?text=%s&url=%s",
                OAuthEncoder.encode(writerNote),
                ""
        );
    }

    /**
     * A null token removes both key and secret; the constructor restores a session only when both
     * are non-empty.
     */
    static void saveToken(Token token)
    {
        if (token == null) {
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "twitter_token");
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "twitter_token_secret");
        } else {
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "twitter_token", token.getToken());
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "twitter_token_secret", token.getSecret());
        }
    }

    static void saveUsername(String username)
    {
        if (username == null) {
            AppState.getAppComponent().preferenceStore().remove(PreferenceStore.Type.SESSION, "twitter_username");
        } else {
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.SESSION, "twitter_username", username);
        }
    }

    public static String getUsername()
    {
        // Reads preferences directly and does not check whether an access token is present.
        return AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "twitter_username", null);
    }

    /**
     * Blocks on the network; returns the whole verify_credentials body as JSON on status 200, and
     * null when logged out, when sending throws, or for any other status.
     */
    final JSONObject getCurrentUserJson()
    {
        if (!isLoggedIn()) {
            return null;
        }

        OAuthRequest request = new OAuthRequest(Verb.GET, "https://api.twitter.com/1.1/account/verify_credentials.json");
        oauthService.signRequest(accessToken, request);

        Response response = null;
        try {
            response = request.send();
        } catch (OAuthException ex) {
            Logger.warn(TAG, "getCurrentlyLoggedInUserJson", LogCategory.OTHER,
                    "Request: " + request.getUrl() + " Exception: " + Log.getStackTraceString(ex));
        }

        return (response != null && response.getCode() == 200)
                ? JsonUtils.jsonObjectFromString(response.getBody())
                : null;
    }

    public static int getTweetLength(String text, int officialLinkLength)
    {
        // NFC composes combining sequences first, so an e followed by a combining acute counts as
        // one code point, and surrogate pairs also count once. Example: "hello" with
        // officialLinkLength 2 gives 5 + 2 * 23 = 51.
        text = Normalizer.normalize(text, Normalizer.Form.NFC);
        return text.codePointCount(0, text.length()) + officialLinkLength * 23;
    }

    String getFullSizeAvatarUrl(String profileUrl)
    {
        // Example: .../photo_normal.jpg becomes .../photo.jpg; every "_normal" occurrence is
        // removed, and null passes through unchanged.
        return profileUrl != null ? profileUrl.replace("_normal", "") : null;
    }
}
