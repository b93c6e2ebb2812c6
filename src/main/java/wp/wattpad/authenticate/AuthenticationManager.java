package wp.wattpad.authenticate;

import org.json.JSONObject;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.GoogleAuthManager;

/**
 * Logs app accounts in and registers new ones through the web API. A successful answer carries a
 * session token and the user, and starts the session through LoginUtils. Calls block, so the
 * authentication tasks run them off the UI thread.
 */
public class AuthenticationManager {
    private static final String TAG = "AuthenticationManager";

    /**
     * The fields of a session answer: the token and the user's profile.
     */
    static final String SESSION_FIELDS = "token,ga,user(username,description,avatar,name,email,genderCode,language,birthdate,verified,isPrivate,ambassador,is_staff,follower,following,backgroundUrl,votesReceived,numFollowing,numFollowers,createDate,followerRequest,website,facebook,twitter,followingRequest,numStoriesPublished,numLists,location,externalId,programs,showSocialNetwork,verified_email,has_accepted_latest_tos,authorMessage,language,inbox(unread),has_password,connectedServices)";

    private final ConnectionUtils connectionUtils;
    private final LoginUtils loginUtils;

    public AuthenticationManager(ConnectionUtils connectionUtils, LoginUtils loginUtils) {
        this.connectionUtils = connectionUtils;
        this.loginUtils = loginUtils;
    }

    /**
     * Logs in with a username (or email) and password.
     */
    public boolean loginWithPassword(String username, String password) throws ConnectionException {
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("type", "wattpad"));
        params.add(new KeyValuePair("username", username));
        params.add(new KeyValuePair("password", password));
        params.add(new KeyValuePair("fields", SESSION_FIELDS));
        return startSession((JSONObject) connectionUtils.executeRequest(UrlManager.getSessionsUrl(),
                params, HttpMethod.POST, ResponseType.JSON_OBJECT));
    }

    /**
     * Creates an app account and logs it in. The captcha answer and challenge are sent only when
     * given.
     */
    public boolean registerAccount(String username, String password, String email, String captchaAnswer,
                                   String captchaChallenge) throws ConnectionException {
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("type", "wattpad"));
        params.add(new KeyValuePair("username", username));
        params.add(new KeyValuePair("password", password));
        params.add(new KeyValuePair("email", email));
        params.add(new KeyValuePair("has_accepted_latest_tos", "true"));
        if (captchaAnswer != null && captchaChallenge != null) {
            params.add(new KeyValuePair("captcha_answer", captchaAnswer));
            params.add(new KeyValuePair("captcha_challenge", captchaChallenge));
        }
        params.add(new KeyValuePair("fields", SESSION_FIELDS));
        return startSession((JSONObject) connectionUtils.executeRequest(UrlManager.getUsersV4Url(),
                params, HttpMethod.POST, ResponseType.JSON_OBJECT));
    }

    /**
     * Logs in with a Facebook access token.
     */
    public boolean loginWithFacebook(String token) throws ConnectionException {
        return startSession(FacebookHelper.fetchTokenUser(token));
    }

    /**
     * Logs in with a Google token.
     */
    public boolean loginWithGoogle(String token) throws ConnectionException {
        return startSession(GoogleAuthManager.loginWithToken(token));
    }

    /**
     * Creates an account for a Facebook user and logs it in. The avatar may be null.
     */
    public boolean registerWithFacebook(String token, String email, Bitmap avatar) throws ConnectionException {
        return startSession(FacebookHelper.registerWithFacebook(token, email, avatar));
    }

    /**
     * Creates an account for a Google user and logs it in.
     */
    public boolean registerWithGoogle(String token) throws ConnectionException {
        return startSession(GoogleAuthManager.registerWithToken(token));
    }

    /**
     * Keeps the token and user of a session answer. An answer without them starts no session.
     */
    private boolean startSession(JSONObject response) {
        String token = response != null ? response.optString("token", null) : null;
        JSONObject userJson = response != null ? response.optJSONObject("user") : null;
        if (token == null || userJson == null) {
            Logger.warn(TAG, "startSession", LogCategory.NETWORK, "Session answer without token or user.");
            return false;
        }
        WattpadUser user = new WattpadUser(userJson);
        AccountManager.setHasPassword(userJson.optBoolean("has_password", false), false);
        loginUtils.onLoggedIn(token, user);
        Logger.info(TAG, "startSession", LogCategory.OTHER, "Logged in as " + user.getUsername());
        return true;
    }
}
