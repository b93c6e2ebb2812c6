/*
 * Handles the outcome of a credential delete request in three branches. Success is logged. A
 * status that carries a resolution starts it against the given activity, whose onActivityResult
 * then receives the answer under request code 2002. Any other status is logged with its code.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Receives the result of deleting a credential; when the user must confirm, asks them (request
 * code 2002).
 */
class CredentialDeleteResultCallback implements ResultCallback<Status> {
    final CredentialManager manager;
    final Activity activity;

    CredentialDeleteResultCallback(CredentialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            Logger.info(CredentialManager.TAG, "deleteCredential", LogCategory.OTHER, "Credential deleted");
        } else if (status.hasResolution()) {
            // If the resolution intent cannot be sent, only a warning is logged. The credential
            // stays and no retry follows.
            try {
                status.startResolutionForResult(activity, 2002);
            } catch (IntentSender.SendIntentException e) {
                Logger.warn(CredentialManager.TAG, "deleteCredential", LogCategory.OTHER, "Could not ask to delete the credential");
            }
        } else {
            Logger.info(CredentialManager.TAG, "deleteCredential", LogCategory.OTHER, "Credential not deleted: " + status.getStatusCode());
        }
    }
}
