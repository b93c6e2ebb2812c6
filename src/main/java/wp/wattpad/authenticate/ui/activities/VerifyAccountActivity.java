/*
 * Three buttons resend the activation email, open ChangeEmailDialog with the logged-in user's
 * email, and log in with Facebook to connect it. The dialog reports back through
 * onEmailChangeRequested, which shows a progress dialog under a fixed tag before starting the
 * change. hideProgressDialog finds that dialog by the tag and dismisses it for the result
 * callbacks. The Facebook login only finishes if onActivityResult forwards results to the
 * FacebookHelper.
 */
package wp.wattpad.authenticate.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ChangeEmailDialog;
import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

/**
 * Verifying the account: the address the activation mail goes to, which can be changed, the
 * activation mail sent again, and connecting Facebook instead.
 */
public class VerifyAccountActivity extends WattpadActivity implements ChangeEmailDialog.Listener {
    /**
     * Package-visible so that FacebookConnectCallback can refresh the shown email after
     * connecting.
     */
    AccountView accountView;
    FacebookHelper facebookSession;
    ConnectedServicesManager socialAccountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        accountView = new AccountView((TextView) findViewById(R.id.verify_account_email));
        accountView.refresh();
        // Created in onCreate, before onActivityResult can use it.
        facebookSession = new FacebookHelper(this);
        socialAccountManager = AppState.getAppComponent().connectedServicesManager();
        findViewById(R.id.verify_account_resend_email).setOnClickListener(v ->
                AppState.getAppComponent().accountManager().resendActivationEmail(new ActivationEmailListener(this)));
        findViewById(R.id.verify_account_change_email).setOnClickListener(v -> {
            // With no logged-in user the dialog opens with a null email.
            WattpadUser user = AccountManager.getLoggedInUser();
            ChangeEmailDialog.newInstance(user == null ? null : user.getEmail()).show(getSupportFragmentManager(), ChangeEmailDialog.TAG);
        });
        // The FacebookConnectListener gets this activity so that its callback can update the
        // screen.
        findViewById(R.id.verify_account_facebook).setOnClickListener(v -> facebookSession.logIn(9, new FacebookConnectListener(this)));
    }

    @Override
    public void onEmailChangeRequested(String newEmail, String password) {
        // The dialog is shown before the request starts, so it is already in place when any answer
        // arrives.
        showProgressDialog(this, getString(R.string.social_networks_account_updating));
        AppState.getAppComponent().accountManager().changeEmail(newEmail, password, this, new EmailChangeListener(this, newEmail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper receives the login screen's result only through this call.
        facebookSession.onActivityResult(requestCode, resultCode, data);
    }

    static void showProgressDialog(VerifyAccountActivity activity, String message) {
        // The tag must match the one hideProgressDialog looks up; the title is empty.
        ProgressDialogFragment.newInstance("", message, true, false).show(activity.getSupportFragmentManager(), "fragment_progress_tag");
    }

    static void hideProgressDialog(VerifyAccountActivity activity) {
        // The lookup by tag means callers need no reference to the dialog; it returns null when no
        // dialog with the tag exists, and then nothing is dismissed.
        DialogFragment progress = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_progress_tag");
        if (progress != null) {
            progress.dismiss();
        }
    }

    /** Tells whether the activation email went out, and to which address. */
    static class ActivationEmailListener implements AccountManager.AccountCallback {
        final VerifyAccountActivity activity;

        ActivationEmailListener(VerifyAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onEmailChanged(String email) {
            // The callback can arrive after the activity is no longer valid, and then the snackbar
            // is skipped.
            if (activity.isActivityStateValid()) {
                SnackbarUtils.showSnackbar(activity, activity.getString(R.string.activation_email_sent, email));
            }
        }

        @Override
        public void onError(String message) {
            if (activity.isActivityStateValid()) {
                SnackbarUtils.showSnackbar(activity, message);
            }
        }
    }

    /** The logged-in user's address as stored. */
    static class AccountView {
        final TextView email;

        AccountView(TextView email) {
            this.email = email;
        }

        void refresh() {
            WattpadUser user = AccountManager.getLoggedInUser();
            // A null user clears the text.
            email.setText(user == null ? null : user.getEmail());
        }
    }
}
