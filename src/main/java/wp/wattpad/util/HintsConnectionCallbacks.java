/*
 * Opens the email hint picker once the GoogleApiClient held by the SmartLockHelper host connects.
 * onConnected builds a hint request that shows a cancel button, no add-account button and supports
 * email identifiers, then launches the picker from the host's activity. Both callbacks unregister
 * this listener, so it acts on at most one connection event per registration.
 */
package wp.wattpad.util;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class HintsConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final SmartLockHelper host;

    HintsConnectionCallbacks(SmartLockHelper host) {
        this.host = host;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log(SmartLockHelper.TAG, LogCategory.MANAGER, "showHintsDialog() initiating");
        this.host.client.unregisterConnectionCallbacks(this);
        HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(new CredentialPickerConfig.Builder().setShowAddAccountButton(false).setShowCancelButton(true).build()).setEmailAddressIdentifierSupported(true).build();
        try {
            // The picker's result comes back to the activity's onActivityResult with request code
            // 2133. A failure to send the intent is logged rather than thrown.
            this.host.activity.startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(this.host.client, hintRequest).getIntentSender(), 2133, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Logger.log(SmartLockHelper.TAG, LogCategory.MANAGER, "Could not start hint picker Intent for GoogleHints", e, false);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.log(SmartLockHelper.TAG, LogCategory.MANAGER, "onConnectionSuspended() " + cause, false);
        this.host.client.unregisterConnectionCallbacks(this);
    }
}
