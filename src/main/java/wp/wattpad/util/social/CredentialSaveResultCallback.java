/*
 * Handles the outcome of saving a credential for one username. Success logs the username. A status
 * with a resolution starts the save confirmation against the given activity, whose
 * onActivityResult receives the answer under request code 2001. Any other status is logged with
 * its code. No branch reports back to a caller.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Receives the result of saving a credential; when the user must confirm the save, asks them
 * (request code 2001).
 */
class CredentialSaveResultCallback implements ResultCallback<Status> {
    final CredentialManager manager;
    final String username;
    final Activity activity;

    CredentialSaveResultCallback(CredentialManager manager, String username, Activity activity) {
        this.manager = manager;
        this.username = username;
        this.activity = activity;
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            Logger.info(CredentialManager.TAG, "saveCredential", LogCategory.OTHER, "Credential saved: " + username);
        } else if (status.hasResolution()) {
            try {
                // Reached only when hasResolution is true. The user's answer to the confirmation
                // is not handled in this class.
                status.startResolutionForResult(activity, 2001);
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the intent only logs a warning. The credential stays unsaved
                // and no retry follows.
                Logger.warn(CredentialManager.TAG, "saveCredential", LogCategory.OTHER, "Could not ask to save the credential");
            }
        } else {
            Logger.info(CredentialManager.TAG, "saveCredential", LogCategory.OTHER, "Credential not saved: " + status.getStatusCode());
        }
    }
}
