/*
 * Handles the reply to a saved-credential request. On success the credential goes straight to the
 * callback, with false as the second argument. A RESOLUTION_REQUIRED status, while the callback
 * still waits for a fetch, shows the picker and parks the callback in the manager's
 * pendingCallback, so the picker's result under request code 2000 can reach it. Any other status
 * is only logged.
 */
package wp.wattpad.util.social;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Receives the saved credential. A single credential goes straight to the callback; when the user
 * must pick one, the picker is shown (request code 2000) while the callback still waits for it.
 */
class CredentialRequestResultCallback implements ResultCallback<CredentialRequestResult> {
    final CredentialManager manager;
    final CredentialManager.CredentialCallback callback;
    final Activity activity;

    CredentialRequestResultCallback(CredentialManager manager, CredentialManager.CredentialCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(CredentialRequestResult result) {
        Status status = result.getStatus();
        if (status.isSuccess()) {
            callback.onCredentialRetrieved(result.getCredential(), false);
        } else if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED && callback.isFetchPending()) {
            // Set before the resolution starts, so the callback is already in place when the
            // picker's result arrives.
            manager.pendingCallback = callback;
            try {
                status.startResolutionForResult(activity, 2000);
            } catch (IntentSender.SendIntentException e) {
                // Cleared when the picker cannot be shown, so no stale callback is left waiting
                // for a later result. The callback itself is not told of the failure.
                manager.pendingCallback = null;
                Logger.warn(CredentialManager.TAG, "fetchCredential", LogCategory.OTHER, "Could not show the credential picker");
            }
        } else {
            Logger.info(CredentialManager.TAG, "fetchCredential", LogCategory.OTHER, "No saved credential: " + status.getStatusCode());
        }
    }
}
