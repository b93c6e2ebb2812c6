package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * One-shot: removes itself on either outcome. The account name and id are saved only after a
 * successful connection.
 */
class SaveCredentialsConnectionListener extends GoogleHelper.ConnectionListener {
	final GoogleHelper helper;
	final String accountName;
	final String accountId;

	SaveCredentialsConnectionListener(GoogleHelper googleHelper, String name, String id) {
		helper = googleHelper;
		accountName = name;
		accountId = id;
	}

	@Override
	public void onConnected(final Bundle connectionHint) {
		GoogleHelper.removeConnectionListener(this);

		// Nothing is saved when the helper has no credential manager.
		if (helper.credentialManager != null) {
			helper.credentialManager.saveCredentials(GoogleHelper.googleApiClient,
					helper.getActivity(), accountName, accountId);
		}
	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
		GoogleHelper.removeConnectionListener(this);
	}
}
