/*
 * Drives Google sign-in, token login and registration against the app's servers, Google+ sharing
 * and saved-credential work through one static GoogleApiClient shared by every instance. Most
 * operations register a one-shot ApiClientCallbacks listener and then call connect(); the listener
 * does the work once the client is connected. Flows that open another activity record a pending
 * request code and listener. The hosting activity must pass its onActivityResult data to
 * handleActivityResult, which tries the CredentialManager first, then sign-in, the resolution code
 * 1001 and share results. A successful sign-in is remembered by storing the account's display name
 * through AccountManager.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.PlusShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.RetryBackoff;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.errors.ApiError;
import wp.wattpad.util.network.connection.errors.V3ApiError;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class GoogleAuthManager extends SocialNetwork {
    static final String TAG = "tale";
    /**
     * Shared by all instances and created lazily by the constructor or clearAccount; every method
     * that registers callbacks or connects needs it to exist already.
     */
    static GoogleApiClient googleApiClient;
    /**
     * Request code of the interactive sign-in awaiting a result, or -1 when none is pending; it is
     * set together with pendingListener in handleSilentSignInResult.
     */
    int pendingSignInRequestCode = -1;
    LoginListener pendingListener;
    /**
     * One per instance, unlike the static client, and package-private so the connection listeners
     * can reach it.
     */
    CredentialManager credentialManager;
    /**
     * -1 means no share is pending; share() rejects negative codes, so -1 never matches a real
     * share request.
     */
    private int pendingShareRequestCode = -1;
    private ShareListener pendingShareCallback;

    public GoogleAuthManager(Activity activity) {
        super(activity);

        // The client is shared, so only the first instance builds it, while each instance gets its
        // own CredentialManager.
        if (googleApiClient == null) {
            createGoogleClient();
        }

        if (credentialManager == null) {
            credentialManager = new CredentialManager();
        }
    }

    /**
     * Builds the client on the application context rather than an activity. Sign-in asks for email
     * and profile, and the credentials API is added as well. The default connection callbacks are
     * registered here once, alongside the one-shot listeners added later.
     */
    private static void createGoogleClient() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        googleApiClient = new GoogleApiClient.Builder(AppState.getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        googleApiClient.registerConnectionCallbacks(new DefaultConnectionCallbacks());
        googleApiClient.registerConnectionFailedListener(new DefaultConnectionFailedListener());
    }

    public boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
        // The CredentialManager is asked first, so its codes 2000 to 2002 are consumed there even
        // if a sign-in or share used the same code. For example, after signIn(2000, listener) the
        // result is taken as a credential read, and that listener is never called from here.
        if (credentialManager != null && credentialManager.handleActivityResult(requestCode, responseCode, intent)) {
            return true;
        } else if (requestCode == pendingSignInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            // A cancelled result or a null sign-in result counts as failure; on every path the
            // pending state is cleared and the result is claimed.
            if (responseCode != Activity.RESULT_CANCELED && result != null) {
                GoogleSignInAccount account = result.getSignInAccount();
                // Success needs both a successful status and an account; the display name is
                // stored so isSignedIn can fall back on it later.
                if (result.isSuccess() && account != null) {
                    AccountManager.setGoogleName(account.getDisplayName());

                    if (pendingListener != null) {
                        pendingListener.onLoginSuccess();
                    }
                } else {
                    showSignInError(result.getStatus().getStatusCode());

                    if (pendingListener != null) {
                        pendingListener.onLoginFailure();
                    }
                }

                pendingListener = null;
                pendingSignInRequestCode = -1;

                return true;
            } else {
                if (pendingListener != null) {
                    pendingListener.onLoginFailure();
                }
                pendingListener = null;
                pendingSignInRequestCode = -1;
                return true;
            }

        } else if (requestCode == 1001) {
            // a dialog was shown to resolve an issue but an action is not currently pending.
            return true;
        } else if (requestCode == pendingShareRequestCode) {
            // Only RESULT_OK counts as a completed share; any other code, cancel included, reports
            // failure, and the pending share is cleared in both cases.
            if (responseCode == Activity.RESULT_OK) {
                if (pendingShareCallback != null) {
                    pendingShareCallback.onShareComplete();
                }
            } else if (pendingShareCallback != null) {
                pendingShareCallback.onShareFailed();
            }

            pendingShareCallback = null;
            pendingShareRequestCode = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the Google Sign-in process.
     *
     * @param requestCode the request code to uniquely link the response.
     * @param listener    listener to relay the result.
     */
    public void signIn(int requestCode, LoginListener listener) {
        // Outside staging and release builds, sign-in is refused at once with a toast and a
        // failure. An already signed-in user succeeds without connecting. The listener must be
        // non-null, because every branch calls it.
        if (!BuildUtils.isStagingOrReleaseBuild()) {
            ToastUtils.showToast("You need to make a staging or release build for Google auth to work!");
            listener.onLoginFailure();
            return;
        } else if (isSignedIn()) {
            listener.onLoginSuccess();
            return;
        }

        // The rest of the sign-in runs only after the client connects, in the
        // SignInRequestConnectionListener registered here.
        registerCallbacks(new SignInRequestConnectionListener(this, requestCode, listener));
        googleApiClient.connect();
    }

    /**
     * Shows a message for network and connection errors, otherwise the Google Play services
     * error dialog for the given code, if there is one.
     *
     * @param errorCode what kind of connection error occurred.
     */
    private void showSignInError(int errorCode) {
        // The first three codes show the no-connection message and the next three the
        // connection-error message. Any other code gets the Play services error dialog, whose
        // result returns with request code 1001. Nothing is shown if the library has no dialog for
        // the code.
        if (errorCode == 8 ||
                errorCode == 13 ||
                errorCode == 12501) {
            SnackbarUtils.showLongSnackbar(getActivity().findViewById(android.R.id.content), R.string.nocon);
        } else if (errorCode == 7 ||
                errorCode == 14 ||
                errorCode == 15) {
            SnackbarUtils.showLongSnackbar(getActivity().findViewById(android.R.id.content), R.string.connectionerror);
        } else {
            Dialog dialog = GoogleApiAvailability.getInstance()
                    .getErrorDialog(getActivity(), errorCode, 1001);

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Monitors if the user is currently signed in. Falls back to the stored Google account
     * when the silent sign-in result is not available yet.
     *
     * @return boolean status of the signed in user.
     */
    public boolean isSignedIn() {
        // silentSignIn may finish at once; only then is its result used. Otherwise the stored
        // Google name decides, so right after clearAccount this returns false until a completed
        // silent sign-in succeeds.
        OptionalPendingResult<GoogleSignInResult> optionalResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (optionalResult.isDone()) {
            return optionalResult.get().isSuccess();
        }
        return AccountManager.getGoogleName() != null;
    }

    /**
     * Clears all of the associated google account with the user.
     */
    public static void clearAccount() {
        // The stored name is cleared first so the fallback in isSignedIn reports signed out
        // straight away. The client is built here too, because this static method can run before
        // any GoogleAuthManager exists.
        AccountManager.setGoogleName((String) null);

        if (googleApiClient == null) {
            createGoogleClient();
        }

        registerCallbacks(new ClearAccountConnectionListener());
        googleApiClient.connect();
    }

    /**
     * Logs in the user with the given Google token. The token is cleared from the device cache
     * if the server rejects it.
     *
     * @param token token generated after signing into the Google API Client.
     * @return session data from a proper server response.
     * @throws ConnectionUtilsException if the server failed to login the user.
     */
    public static JSONObject loginWithToken(final String token) throws ConnectionUtilsException {
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("type", "google"));
        parameters.add(new RequestParameter("token", token));

        parameters.add(new RequestParameter("fields",
                "token,ga,user(username,description,avatar,name,email,genderCode,language,birthdate,verified,isPrivate,ambassador,is_staff,follower,following,backgroundUrl,votesReceived,numFollowing,numFollowers,createDate,followerRequest,website,facebook,twitter,followingRequest,numStoriesPublished,numLists,location,externalId,programs,showSocialNetwork,verified_email,has_accepted_latest_tos,authorMessage,language,inbox(unread),has_password,connectedServices)"));

        try {
            return (JSONObject) AppState.getAppComponent().connectionUtils().request(
                    UrlManager.getSessionsUrl(),
                    parameters,
                    HttpMethod.POST,
                    ResponseType.JSON_OBJECT);
        } catch (ConnectionUtilsException e) {
            ApiError error = e.getError();
            // Only a V3 server error with code 1005 clears the token, and the cast is reached only
            // after the type check. The calling thread waits through invalidateToken, including
            // its retries, before the same exception is rethrown.
            if (error.getType() == ApiError.ErrorType.V3ServerError && ((V3ApiError) error).getErrorCode() == 1005) {
                invalidateToken(AppState.getContext(), token);
            }

            throw e;
        }
    }

    /**
     * Registers a new account from a Google token, sending the current language ID and accepted
     * terms along with the same field list as loginWithToken. ConnectionUtilsException is thrown
     * here without being declared, so it is unchecked. It propagates as is, without the token
     * invalidation done in loginWithToken.
     */
    public static JSONObject registerWithToken(String token) {
        List<RequestParameter> parameters = new ArrayList<>();

        parameters.add(new RequestParameter("type", "google"));
        parameters.add(new RequestParameter("token", token));
        parameters.add(new RequestParameter("language", String.valueOf(AppState.getAppComponent().languageManager().getCurrentLanguageId())));

        parameters.add(new RequestParameter("has_accepted_latest_tos", "true"));


        parameters.add(new RequestParameter("fields",
                "token,ga,user(username,description,avatar,name,email,genderCode,language,birthdate,verified,isPrivate,ambassador,is_staff,follower,following,backgroundUrl,votesReceived,numFollowing,numFollowers,createDate,followerRequest,website,facebook,twitter,followingRequest,numStoriesPublished,numLists,location,externalId,programs,showSocialNetwork,verified_email,has_accepted_latest_tos,authorMessage,language,inbox(unread),has_password,connectedServices)"));
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(
                UrlManager.getUsersV4Url(),
                parameters,
                HttpMethod.POST,
                ResponseType.JSON_OBJECT);
    }

    @Override
    public void retrieveAccessToken(TokenRetrievalListener callback) {
        // Returns at once; the callback is handed only to the SignInConnectionListener registered
        // here, which runs after the client connects.
        registerCallbacks(new SignInConnectionListener(this, callback));
        googleApiClient.connect();
    }

    /**
     * Removes the Google token from the device cache, retrying with a backoff on I/O errors.
     *
     * @param context Context to use.
     * @param token   Token to invalidate and purge from the token cache.
     */
    private static void invalidateToken(Context context, String token) {
        // The loop ends on the first pass after success or any non-IO failure. An IOException
        // retries only while backoff.shouldRetry() allows, calling backoff() between attempts.
        RetryBackoff backoff = new RetryBackoff(500, 3000);

        while (true) {
            try {
                GoogleAuthUtil.clearToken(context, token);
                return;
            } catch (GooglePlayServicesAvailabilityException availabilityException) {
                // GooglePlayServicesAvailabilityException is a subclass of GoogleAuthException, so
                // it must be caught before it; Java rejects a subclass catch placed after its
                // superclass.
                Logger.error(TAG, LogCategory.OTHER, "invalidateTokenInternal: GooglePlayServicesAvailabilityException: Unrecoverable!");
                return;
            } catch (IOException io) {
                Logger.info(TAG, LogCategory.OTHER, "invalidateTokenInternal: IOException: Recovering...");
                if (backoff.shouldRetry()) {
                    backoff.backoff();
                } else {
                    Logger.error(TAG, LogCategory.OTHER, "invalidateTokenInternal: IOException: Unrecoverable!");
                    return;
                }
            } catch (GoogleAuthException authEx) {
                Logger.error(TAG, LogCategory.OTHER, "invalidateTokenInternal: GoogleAuthException: Unrecoverable!");
                return;
            }
        }
    }

    @Override
    public void retrieveUserData(UserDataRetrievalListener listener) {
        // Silent sign-in and delivery of the user data both happen in
        // SilentSignInConnectionListener once the client connects.
        registerCallbacks(new SilentSignInConnectionListener(this, listener));
        googleApiClient.connect();
    }

    public void share(int requestCode, ShareListener callback, String actionLabel, String message, String shareURL, Uri uri) {
        // Negative codes are refused because -1 marks no pending share, and startActivityForResult
        // returns no result for a negative request code.
        if (requestCode < 0) {
            throw new IllegalArgumentException("A non-negative request code is required.");
        } else if (actionLabel == null || message == null || shareURL == null) {
            throw new IllegalArgumentException("Non-null actionLabel, message and shareUrl are required.");
        }

        // Stored before launching, so handleActivityResult can match the result when it returns.
        pendingShareCallback = callback;
        pendingShareRequestCode = requestCode;

        PlusShare.Builder builder = new PlusShare.Builder(getActivity());

        // With an image URI the image is shared as a stream. Otherwise shareURL is shared as text,
        // with a call to action labelled actionLabel that points at the same URL.
        if (uri != null) {
            builder.setType("image/*");
            builder.addStream(uri);
        } else {
            builder.setType("text/plain");
            builder.setContentUrl(Uri.parse(shareURL));
            builder.addCallToAction(actionLabel, Uri.parse(shareURL), shareURL);
        }

        builder.setText(message);

        Intent intent = builder.getIntent();
        // Lets the receiving app read the content URI passed in the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            getActivity().startActivityForResult(intent, pendingShareRequestCode);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, the user sees a snackbar, the callback is told of
            // failure, and the intent with its data and extras is logged.
            SnackbarUtils.showLongSnackbar(getActivity().findViewById(android.R.id.content), R.string.unable_to_share_network_error);

            if (callback != null) {
                callback.onShareFailed();
            }

            Logger.info(
                    TAG,
                    LogCategory.OTHER,
                    "AN-5316 G+ share fail: Intent: " + intent + ", Data: " + intent.getData() + ", Extras: "
                            + intent.getExtras(),
                    true
            );
        }
    }

    /**
     * One object is registered as both connection and failure listener, which ApiClientCallbacks
     * allows; a null argument is ignored.
     */
    static void registerCallbacks(ApiClientCallbacks callbacks) {
        if (callbacks != null) {
            googleApiClient.registerConnectionCallbacks(callbacks);
            googleApiClient.registerConnectionFailedListener(callbacks);
        }
    }

    /**
     * Fetching waits for the connection in FetchCredentialConnectionListener, which passes
     * isInterpersonal on to CredentialManager.fetchCredential.
     */
    public void requestSavedCredential(boolean isInterpersonal, CredentialManager.CredentialCallback callback) {
        registerCallbacks(new FetchCredentialConnectionListener(this, isInterpersonal, callback));
        googleApiClient.connect();
    }

    public void saveCredential(String username, String password) {
        // Save and delete follow the same register-then-connect pattern, each with its own
        // listener.
        registerCallbacks(new SaveCredentialsConnectionListener(this, username, password));
        googleApiClient.connect();
    }

    public void deleteCredential(Credential credential) {
        registerCallbacks(new DeleteCredentialConnectionListener(this, credential));
        googleApiClient.connect();
    }

    /**
     * Listeners call this from their connection events so they act on one connection only. It
     * removes both registrations made by registerCallbacks.
     */
    static void unregisterCallbacks(ApiClientCallbacks callbacks) {
        if (callbacks != null) {
            googleApiClient.unregisterConnectionCallbacks(callbacks);
            googleApiClient.unregisterConnectionFailedListener(callbacks);
        }
    }

    /**
     * Finishes a sign-in after a silent attempt. A successful result with an account stores the
     * display name and succeeds without touching the pending state. Otherwise the request code and
     * listener are stored as pending before the status is checked. SIGN_IN_REQUIRED starts the
     * interactive sign-in activity with that code, so its result returns to handleActivityResult.
     * Every other status logs the failure, tries a resolution or shows an error, and reports
     * failure.
     */
    static void handleSilentSignInResult(GoogleAuthManager authManager, GoogleSignInResult result, int requestCode,
                                         LoginListener listener) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            if (account != null) {
                AccountManager.setGoogleName(account.getDisplayName());
                listener.onLoginSuccess();
                return;
            }
        }

        authManager.pendingSignInRequestCode = requestCode;
        authManager.pendingListener = listener;
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        // The interactive sign-in flow is started
        if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
            // Lifecycle callbacks go on the Application, which outlives the calling activity; the
            // sign-in intent's result returns to that activity with requestCode.
            Application applicationContext = (Application) authManager.getActivity().getApplicationContext();
            applicationContext.registerActivityLifecycleCallbacks(new SignInLifecycleCallbacks(authManager, applicationContext));
            Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            authManager.getActivity().startActivityForResult(intent, requestCode);
        } else {
            Logger.error(TAG, "handleSilentSignInResult", LogCategory.OTHER,
                    "Login failed with " + CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
            // A resolution is started only when the status offers one and its code is
            // RESOLUTION_REQUIRED. Its result uses 1001, which handleActivityResult only
            // acknowledges. If it cannot be started, nothing is shown and failure is still
            // reported.
            if (status.hasResolution() && statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    status.startResolutionForResult(authManager.getActivity(), 1001);
                } catch (IntentSender.SendIntentException e) {
                    // the resolution could not be started
                }
            } else {
                authManager.showSignInError(statusCode);
            }

            // Every path other than SIGN_IN_REQUIRED resets the pending state, so a later result with
            // this code is not taken as a sign-in result.
            authManager.pendingSignInRequestCode = -1;
            authManager.pendingListener = null;
            listener.onLoginFailure();
        }
    }

    /**
     * Delivery is handed to ThreadUtils.execute as a SignInResultTask rather than done inside the
     * connection callback.
     */
    static void postSignInResult(GoogleAuthManager authManager, GoogleSignInResult result, TokenRetrievalListener callback) {
        ThreadUtils.execute(new SignInResultTask(authManager, result, callback));
    }

    static void postSilentSignInResult(GoogleAuthManager authManager, GoogleSignInResult result,
                                       UserDataRetrievalListener listener) {
        ThreadUtils.execute(new SilentSignInResultTask(authManager, result, listener));
    }

    /**
     * Base for the one-shot listeners: one object serves as both connection and failure listener,
     * so registerCallbacks and unregisterCallbacks handle it as a pair. A suspended connection is
     * ignored, so the listener stays registered until onConnected or onConnectionFailed.
     */
    abstract static class ApiClientCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionSuspended(int cause) {
            // Do nothing
        }
    }

}
