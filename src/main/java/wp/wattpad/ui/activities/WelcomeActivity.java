package wp.wattpad.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.migration.ui.MigrationActivity;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The launcher. A logged-in user goes straight to home; anyone else sees the welcome screen with
 * its sign-up and log-in buttons, which open the authentication form in that mode.
 */
public class WelcomeActivity extends WattpadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loginState.isLoggedIn()) {
            Intent home = BaseDiscoverActivity.newIntent(this);
            if (MigrationActivity.hasPendingMigrations()) {
                home = MigrationActivity.newIntent(this, home);
            }
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_sign_up_button).setOnClickListener(v -> startActivity(AuthenticationActivity.newIntent(this, AuthenticationType.SIGN_UP, false)));
        findViewById(R.id.welcome_log_in_button).setOnClickListener(v -> startActivity(AuthenticationActivity.newIntent(this, AuthenticationType.LOG_IN, false)));
    }
}
