/*
 * One-shot listener on GoogleAuthManager's API client connection. It unregisters itself on connect
 * or on failure, and on connect saves the given account name and id through the helper's
 * credential manager when one is set.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

class SaveCredentialsConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
	final GoogleAuthManager helper;
	final String accountName;
	final String accountId;

	SaveCredentialsConnectionListener(GoogleAuthManager googleHelper, String name, String id) {
		helper = googleHelper;
		accountName = name;
		accountId = id;
	}

	@Override
	public void onConnected(final Bundle connectionHint) {
		GoogleAuthManager.unregisterCallbacks(this);

		if (helper.credentialManager != null) {
			helper.credentialManager.saveCredential(GoogleAuthManager.googleApiClient,
					helper.getActivity(), accountName, accountId);
		}
	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
		GoogleAuthManager.unregisterCallbacks(this);
	}
}
