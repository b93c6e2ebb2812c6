package wp.wattpad.authenticate.fragments;

import com.google.android.gms.auth.api.credentials.Credential;

import wp.wattpad.util.social.CredentialManager;

/**
 * Signs in with the credential the user saved on the device, while the form is still shown.
 */
class SavedCredentialListener implements CredentialManager.CredentialCallback {
    final AuthenticationFragment fragment;

    SavedCredentialListener(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A credential the user picked from a prompt signs in without the saved-account label.
     */
    @Override
    public void onCredentialRetrieved(Credential credential, boolean exceptionOccured) {
        if (fragment.isAdded()) {
            fragment.signInWithCredential(credential, exceptionOccured);
        }
    }

    @Override
    public boolean isFetchPending() {
        return fragment.isAdded() && !fragment.authInProgress;
    }
}
