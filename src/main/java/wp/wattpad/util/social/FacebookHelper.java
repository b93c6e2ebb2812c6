/*
 * Wraps the Facebook SDK for the app. It covers login with a chosen permission set, reading the
 * current access token and profile, link and photo sharing, paging through friends, app invites,
 * and two server calls that trade a Facebook token for an app session or a new account. Most
 * methods read AccessToken.getCurrentAccessToken() and treat a null or expired token as logged
 * out. Login and share dialogs report back through the per-instance callbackManager, so the host
 * activity must pass its activity results to onActivityResult. Asynchronous results go through
 * separate callback and Runnable classes in this package, each holding a reference back to this
 * helper.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.image.ImageEncoder;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.Friend;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class FacebookHelper extends SocialNetwork {

    /**
     * Log tag also used by FacebookPhotoPostCallback when it reports a failed upload.
     */
    static final String TAG = "adventure";

    /**
     * Listener for openAppInviteDialog, which accepts null and then skips every notification.
     */
    public interface InviteDialogListener {
        void onInviteSent();
        void onInviteCancelled();
    }

	/**
	 * Receives one page from fetchFriends; hasMore comes from asking Graph for one entry beyond
	 * the page size, and onError is called directly on the caller's thread when there is no usable
	 * token.
	 */
	public interface FriendsListener {
		void onFriendsLoaded(Map<String, Friend> friendsMap, boolean hasMore);

		void onError();
	}

    /**
     * Each login and share dialog registers its callback against this manager, and
     * onActivityResult feeds it the results, so nothing is reported unless the activity forwards
     * them.
     */
    CallbackManager callbackManager;
    /**
     * Lazily filled by canOpenAppInviteDialog and null until its first call; volatile so a value
     * set on one thread is seen on others.
     */
    private volatile static Boolean canShowInviteDialog = null;

    /**
     * Decodes the image in sharePhoto's upload path; built on the application context.
     */
    private final BitmapLoader imageLoader;

    /**
     * The read/publish split decides which LoginManager call logInWithPermissions makes, and which
     * permissions make it add public_profile.
     */
    private static final Set<String> readPermissions = new HashSet<String>();
    private static final Set<String> publishPermissions = new HashSet<String>();
    public static final Set<String> allPermissions;

    static {
        readPermissions.add("public_profile");
        readPermissions.add("email");
        readPermissions.add("user_birthday");
        readPermissions.add("user_location");
        readPermissions.add("user_friends");
        readPermissions.add("user_likes");

        publishPermissions.add("publish_actions");

        // Copied after the read set is filled, so it holds the six read permissions and not
        // publish_actions.
        allPermissions = new HashSet<String>(readPermissions);
    }

    public FacebookHelper(Activity parentActivity) {
        super(parentActivity);

        // Each helper owns its own manager, so results must go to the same instance that started
        // the dialog.
        callbackManager = new CallbackManagerImpl();

        imageLoader = new BitmapLoader(parentActivity.getApplicationContext());
    }

    public static void initSdk() {
        // The second argument is the SDK's callback request-code offset; logOut initializes with
        // the same 10000.
        FacebookSdk.sdkInitialize(AppState.getContext(), 10000);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the result belonged to a registered login or share callback; without
        // this call those callbacks never fire.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs in with the public profile, then reads the Facebook user's data (which keeps the user's
     * Facebook name) before the listener hears of it. The listener is told of success even when
     * the data could not be read; the name is then missing.
     */
    public void logIn(int rc, LoginListener listener) {
        // Requests only public_profile; if the current token already holds it,
        // logInWithPermissions reports success at once with no dialog, and user data is still
        // fetched.
        logInWithPermissions(rc, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                retrieveUserData(new UserDataRetrievalListener() {
                    @Override
                    public void onUserDataRetrieved(SocialUserData userData) {
                        listener.onLoginSuccess();
                    }

                    @Override
                    public void onUserDataRetrievalFailed() {
                        listener.onLoginSuccess();
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                // A failed login is passed straight on without reading user data.
                listener.onLoginFailure();
            }
        }, Collections.singleton("public_profile"));
    }

    /**
     * The listener is required; a null permissions set is treated as empty. An empty request
     * passes the containsAll check below even with no token, so the listener hears success at
     * once.
     */
    public void logInWithPermissions(int rc, LoginListener listener, Set<String> permissions) {
        if (listener == null) {
            throw new IllegalArgumentException("A non-null login listener is required.");
        }

        final Set<String> requestingPermissions = new HashSet<String>();
        if (permissions != null) {
            requestingPermissions.addAll(permissions);
        }

        // Any read permission pulls in public_profile, e.g. {"email"} becomes {"email",
        // "public_profile"}; a set holding only publish_actions is left as is. The break right
        // after add ends the loop before the iterator advances, so changing the set mid-iteration
        // does not throw.
        if (!requestingPermissions.contains("public_profile")) {
            for (String p: requestingPermissions) {
                if (readPermissions.contains(p)) {
                    requestingPermissions.add("public_profile");
                    break;
                }
            }
        }

        // Permissions of an expired token are ignored, so an expired login always leads to a new
        // request.
        final Set<String> currentPermissions = new HashSet<String>();
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            currentPermissions.addAll(accessToken.getPermissions());
        }

        // eliminate requests for permissions we already hold
        if (currentPermissions.containsAll(requestingPermissions)) {
            // Nothing is registered and no dialog opens; the listener is called synchronously on
            // the caller's thread.
            listener.onLoginSuccess();
            return;
        }

        final FacebookLoginCallback fbCallback =
            new FacebookLoginCallback(this, listener);
        // rset drops publish permissions and pset drops read permissions, so a permission in
        // neither list lands in both. For example {"email", "publish_actions"} gives rset {email,
        // public_profile} and pset {publish_actions}, and an unknown {"x"} gives {x} in both sets;
        // either way both are non-empty and the last branch runs.
        final Set<String> rset = new HashSet<String>(requestingPermissions);
        rset.removeAll(publishPermissions);
        final Set<String> pset = new HashSet<String>(requestingPermissions);
        pset.removeAll(readPermissions);
        if (!rset.isEmpty() && pset.isEmpty()) {
            // only reads requested
            LoginManager.getInstance().registerCallback(callbackManager, fbCallback);
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), rset);
        } else if (rset.isEmpty() && !pset.isEmpty()) {
            // only publishes requested
            LoginManager.getInstance().registerCallback(callbackManager, fbCallback);
            LoginManager.getInstance().logInWithPublishPermissions(getActivity(), pset);
        } else {
            // has both read/publish perms and need to control how dialogs are launched
            getActivity();
            // Checks for the native Facebook app package, which decides whether read and publish
            // permissions are requested in two steps or one.
            boolean fbexists = AppState.getAppComponent().packageUtils().isAppInstalled("com.facebook.katana");
            if (fbexists) {
                // Facebook app installed: request the read permissions first
                LoginManager.getInstance().registerCallback(callbackManager, new PublishAfterReadLoginCallback(this, fbCallback, pset));
                // Only rset is requested here; pset and the final fbCallback are held by
                // PublishAfterReadLoginCallback, which receives the result of this read login.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), rset);
            } else {
                // app not installed, request all permissions at once
                LoginManager.getInstance().registerCallback(callbackManager, fbCallback);
                // The whole set, publish permissions included, goes through the read-permission
                // login in one request.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), requestingPermissions);
            }
        }
    }

    /**
     * True only for an unexpired token that lists public_profile.
     */
    public boolean hasPublicProfilePermission() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            if (accessToken.getPermissions().contains("public_profile")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires public_profile first, so hasPermission("email") is false on a token that has email
     * but lacks public_profile.
     */
    public boolean hasPermission(String permission) {
        if (hasPublicProfilePermission() &&
            AccessToken.getCurrentAccessToken().getPermissions().contains(permission)) {
            return true;
        }

        return false;
    }

    public static void logOut() {
        // Initializes the SDK itself before logging out, then clears the Facebook name that
        // FacebookUserDataCallback stores.
        FacebookSdk.sdkInitialize(AppState.getContext(), 10000);
        LoginManager.getInstance().logOut();
        AccountManager.setFacebookName((String) null);
    }

    /**
     * POSTs the Facebook token to the sessions URL and blocks until executeRequest returns; the
     * fields value chooses which user properties come back, and the result is cast to JSONObject.
     */
    public static JSONObject fetchTokenUser(String provToken) {
        final List<KeyValuePair> params = new ArrayList<KeyValuePair>();
        params.add(new KeyValuePair("type", "facebook"));
        params.add(new KeyValuePair("token", provToken));
        params.add(new KeyValuePair("fields", "token,ga,user(username,description,avatar,name,email,genderCode,language,birthdate,verified,isPrivate,ambassador,is_staff,follower,following,backgroundUrl,votesReceived,numFollowing,numFollowers,createDate,followerRequest,website,facebook,twitter,followingRequest,numStoriesPublished,numLists,location,externalId,programs,showSocialNetwork,verified_email,has_accepted_latest_tos,authorMessage,language,inbox(unread),has_password,connectedServices)"));
        return (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSessionsUrl(),
            params, HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    /**
     * Creates an account at the v4 users URL from a Facebook token and email, asking for the same
     * user fields as fetchTokenUser.
     */
    public static JSONObject registerWithFacebook(String token, String email, Bitmap avatar) {
        final List<KeyValuePair> params = new ArrayList<KeyValuePair>();
        params.add(new KeyValuePair("type", "facebook"));
        params.add(new KeyValuePair("token", token));
        params.add(new KeyValuePair("email", email));

        // The avatar is optional. When present, it is encoded by ImageEncoder and sent with the
        // other parameters.
        if (avatar != null) {
            params.add(new KeyValuePair("avatar",
                new ImageEncoder().encode(avatar)));
        }

        // Sends the string form of the current language id and always marks the latest terms as
        // accepted.
        params.add(new KeyValuePair("language", String.valueOf(AppState.getAppComponent().languageManager().getLanguageId())));
        params.add(new KeyValuePair("has_accepted_latest_tos", "true"));
        params.add(new KeyValuePair("fields", "token,ga,user(username,description,avatar,name,email,genderCode,language,birthdate,verified,isPrivate,ambassador,is_staff,follower,following,backgroundUrl,votesReceived,numFollowing,numFollowers,createDate,followerRequest,website,facebook,twitter,followingRequest,numStoriesPublished,numLists,location,externalId,programs,showSocialNetwork,verified_email,has_accepted_latest_tos,authorMessage,language,inbox(unread),has_password,connectedServices)"));
        return (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUsersV4Url(),
            params, HttpMethod.POST,
            ResponseType.JSON_OBJECT);
    }

    public String getAccessToken() {
        // Returns null unless an unexpired token holds public_profile, unlike retrieveAccessToken,
        // which only needs an unexpired token.
        if (hasPublicProfilePermission()) {
            return AccessToken.getCurrentAccessToken().getToken();
        }

        return null;
    }

    @Override
    public void retrieveAccessToken(TokenRetrievalListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("A non-null token retrieval listener is required.");
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String token = null;
        if (accessToken != null && !accessToken.isExpired()) {
            token = accessToken.getToken();
        }

        ThreadUtils.runOnUiThread(new AccessTokenResultRunnable(this, token, listener));
    }

    @Override
    public void retrieveUserData(UserDataRetrievalListener listener) {
        // Asks Graph /me for the fields FacebookUserDataCallback parses; with no usable token the
        // failure is posted to the UI thread through UserDataFailureRunnable.
        if (listener == null) {
            throw new IllegalArgumentException("A non-null user data retrieval listener is required.");
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            final GraphRequest req = GraphRequest.newMeRequest(accessToken, new FacebookUserDataCallback(this, listener));
            final Bundle params = new Bundle();
            params.putString("fields", "id,name,email,birthday,gender");
            req.setParameters(params);
            req.executeAsync();
        } else {
            ThreadUtils.runOnUiThread(new UserDataFailureRunnable(this, listener));
        }
    }

    /**
     * Title, description and listener are required; the other arguments are optional. Without an
     * unexpired token holding publish_actions, onShareFailed is called synchronously and no dialog
     * opens.
     */
    public void shareLink(String title, String description, String id, String imageUrl, String shareUrl, ShareListener listener) {
        if (title == null || description == null) {
            throw new IllegalArgumentException("title and description must be non-null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("shareListener must be non-null.");
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired() ||
            !accessToken.getPermissions().contains("publish_actions")) {
            listener.onShareFailed();
            return;
        }

        final ShareLinkContent.Builder linkBuilder =
            new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description);

        // Null or empty optional values are skipped, so the builder keeps its defaults for them;
        // id becomes the share's ref.
        if (!TextUtils.isEmpty(imageUrl)) {
            linkBuilder.setImageUrl(Uri.parse(imageUrl));
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            linkBuilder.setContentUrl(Uri.parse(shareUrl));
        }
        if (!TextUtils.isEmpty(id)) {
            linkBuilder.setRef(id);
        }

        final ShareDialog shareDialog =
            new ShareDialog(getActivity());
        // The dialog result comes back through callbackManager, and a cancelled dialog counts as a
        // failure.
        shareDialog.registerCallback(callbackManager, new FacebookShareLinkCallback(this, listener));
        shareDialog.show(linkBuilder.build());
    }

    /**
     * Needs the same publish_actions token as shareLink. It uses the photo share dialog when it
     * can be shown, and otherwise decodes the image and posts it to me/photos through Graph.
     */
    public void sharePhoto(Uri imageUri, ShareListener listener) {
        if (imageUri == null) {
            throw new IllegalArgumentException("imageUri must be non-null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("shareListener must be non-null.");
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired() ||
            !accessToken.getPermissions().contains("publish_actions")) {
            listener.onShareFailed();
            return;
        }

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            final SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imageUri).build();
            final SharePhotoContent content =
                new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            final ShareDialog shareDialog =
                new ShareDialog(getActivity());
            // Photo content reuses the link callback, so both dialog kinds report to the listener
            // the same way.
            shareDialog.registerCallback(callbackManager, new FacebookShareLinkCallback(this, listener));
            shareDialog.show(content);
            return;
        }

        // Fallback upload path; a FileNotFoundException is logged and leaves uploadBmp null,
        // ending in the same failure as a null bitmap.
        Bitmap uploadBmp = null;
        try {
            uploadBmp = imageLoader.loadBitmap(imageUri);
        } catch (FileNotFoundException e) {
            Logger.logWarning(TAG, LogCategory.OTHER,
                "postImageToUserTimeline: " + Log.getStackTraceString(e));
        }

        // Failure is reported to the listener and also shown as a snackbar on the activity's
        // content view.
        if (uploadBmp == null) {
            listener.onShareFailed();
            SnackbarUtils.showLongSnackbar(getActivity().findViewById(android.R.id.content),
                R.string.facebook_internal_share_failure);
            return;
        }

        // The upload's result goes to FacebookPhotoPostCallback, which notifies the listener and
        // shows its own snackbar for either outcome.
        final GraphRequest req = GraphRequest.newPostRequest(accessToken,
            "me/photos", null, new FacebookPhotoPostCallback(this, listener));
        final Bundle params = new Bundle();
        params.putParcelable("picture", uploadBmp);
        req.setParameters(params);
        req.executeAsync();
    }

    /**
     * The listener must be non-null, because onError is called on it directly. Paging uses
     * limitCount entries from offset.
     */
    public void fetchFriends(int limitCount, int offset, FriendsListener listener) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            listener.onError();
            return;
        }

        // The callback gets the page size and the number fetched. For example limitCount 25 and
        // offset 50 ask for 26 entries starting at 50; if 26 arrive, 25 are kept and hasMore is
        // true, and the next page starts at offset 75.
        final GraphRequest req = GraphRequest.newMyFriendsRequest(accessToken, new FacebookFriendsCallback(this, listener, limitCount, limitCount+1));
        final Bundle params = new Bundle();

        // grab one extra so we know we have more available
        params.putString("limit", String.valueOf(limitCount+1));
        params.putString("offset", String.valueOf(offset));
        // Only id and name are fetched; FriendsParserRunnable builds each picture URL from the id.
        params.putString("fields", "id,name");
        req.setParameters(params);
        req.executeAsync();
    }

    public void openAppInviteDialog(final InviteDialogListener dialogCallback) {

        // Checks canShow live rather than through the cached canOpenAppInviteDialog value.
        if (!AppInviteDialog.canShow()) {
            Logger.logWarning(
                TAG,
                LogCategory.OTHER,
                "Call to openAppInviteDialog() but unable to display the dialog. Call canOpenAppInviteDialog() first."
            );

            if (dialogCallback != null) {
                // Unavailability and the offline case are reported through ThreadUtils.post, while
                // the shown case goes through runOnUiThread.
                ThreadUtils.post(new InviteDialogUnavailableRunnable(this, dialogCallback));
            }

            return;
        }

        // Checked before FacebookInviteRunnable builds the invite URL, so no dialog opens offline.
        if (!NetworkUtils.getInstance().isConnected()) {
            if (dialogCallback != null) {
                ThreadUtils.post(new InviteNoNetworkRunnable(this, dialogCallback));
            }

            return;
        }

        // Generate an invite URL

        ThreadUtils.runOnUiThread(new FacebookInviteRunnable(this, dialogCallback));
    }

    /**
     * Returns a cached result as to whether the app invite dialog can be shown.
     *
     * @return
     *      {@code true} if the app invite dialog can be shown; false otherwise.
     */
    public static boolean canOpenAppInviteDialog() {
        // The first call computes the value and later calls return it unchanged. Two first calls
        // on different threads may both query canShow.
        if (canShowInviteDialog == null) {
            canShowInviteDialog = AppInviteDialog.canShow();
        }

        return canShowInviteDialog;
    }

}
