package wp.wattpad.authenticate.fragments;

import com.google.android.gms.auth.api.credentials.Credential;

import wp.wattpad.authenticate.tasks.base.AuthenticationTask;

/**
 * Forgets a saved credential that the server no longer accepts.
 */
class CredentialAuthenticationListener implements AuthenticationTask.AuthenticationListener {
    final AuthenticationFragment fragment;
    final Credential credential;

    CredentialAuthenticationListener(AuthenticationFragment fragment, Credential credential) {
        this.fragment = fragment;
        this.credential = credential;
    }

    @Override
    public void onAuthenticationSuccess() {
    }

    /**
     * Only a refusal by the server drops the credential; local checks (code 20000) and failures
     * without a server code keep it.
     */
    @Override
    public void onAuthenticationFailure(int errorCode, String message) {
        if (errorCode != 20000 && errorCode != AuthenticationTask.UNKNOWN_ERROR_CODE) {
            fragment.deleteCredential(credential);
        }
    }
}
