/*
 * Wraps the Credentials API of Google Play services to fetch, save and delete a stored username
 * and password. Each call builds a request on a GoogleApiClient supplied by the caller. The
 * pending result goes to a separate result-callback object that is given this manager, the
 * activity and, where relevant, the caller's callback or username. Results that come back through
 * the activity's onActivityResult are matched by request code in handleActivityResult. Only read
 * results are forwarded, to pendingCallback, which is cleared after each read result.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class CredentialManager {
    static final String TAG = "narrative";
    /**
     * Receiver for the credential in a read result. This class only reads and clears it, so it has
     * to be set before the read result arrives, or the credential is dropped.
     */
    CredentialCallback pendingCallback;

    public void fetchCredential(GoogleApiClient googleApiClient, Activity callingActivity,
                                boolean isInterpersonal, CredentialCallback callback) {
        Logger.info(TAG, "fetchCredentialFromGoogle", LogCategory.OTHER, "Fetching credential");
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        // For an interpersonal fetch, disabling auto sign-in is issued before the request itself,
        // so the fetch is made with it already turned off.
        if (isInterpersonal) {
            Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
        }

        Auth.CredentialsApi.request(googleApiClient, request).setResultCallback(new CredentialRequestResultCallback(this, callback, callingActivity));
    }

    public void saveCredential(GoogleApiClient googleApiClient, Activity callingActivity, String username, String password) {
        Logger.info(TAG, "saveCredentialToGoogle", LogCategory.OTHER, "Saving credential: " + username);
        String profileImageUrl = UrlManager.getUserAvatarUrl(username);

        // The username is the credential ID, and the profile picture is the avatar URL derived
        // from that same username.
        Credential credential = new Credential.Builder(username)
                .setPassword(password)
                .setProfilePictureUri(Uri.parse(profileImageUrl))
                .build();

        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new CredentialSaveResultCallback(this, username, callingActivity));
    }

    public void deleteCredential(GoogleApiClient googleApiClient, Activity callingActivity, Credential credential) {
        Logger.info(TAG, "deleteCredentialFromGoogle", LogCategory.OTHER, "Deleting credential");
        Auth.CredentialsApi.delete(googleApiClient, credential).setResultCallback(new CredentialDeleteResultCallback(this, callingActivity));
    }


    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean activityResultHandled = false;

        // Each of the three known codes returns true whatever the result code, so
        // GoogleAuthManager stops routing it; any other code returns false and falls through to
        // the sign-in and share checks there.
        if (requestCode == 2001) { //RC_SAVE
            if (resultCode == Activity.RESULT_OK) {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential saved");
            } else {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential could not be saved");
            }
            activityResultHandled = true;
        } else if (requestCode == 2000) { //RC_READ
            if (resultCode == Activity.RESULT_OK) {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential fetched");
                // The chosen credential is read from the intent extra; if the extra is missing or
                // no callback is waiting, nothing is delivered.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

                if (credential != null) {
                    if (pendingCallback != null) {
                        pendingCallback.onCredentialRetrieved(credential, true);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential could not be fetched because user cancelled");
            } else {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential could not be fetched");
            }

            // Cleared after every read result, success or not, so a later read result cannot reach
            // a callback from an earlier fetch.
            pendingCallback = null;
            activityResultHandled = true;
        } else if (requestCode == 2002) { //RC_DELETE
            if (resultCode == Activity.RESULT_OK) {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential deleted");
            } else {
                Logger.info(TAG, "handleActivityResult", LogCategory.OTHER, "Credential could not be deleted");
            }
            activityResultHandled = true;
        }
        return activityResultHandled;
    }

    public interface CredentialCallback {
        void onCredentialRetrieved(Credential credential, boolean exceptionOccured);

        boolean isFetchPending();
    }
}
