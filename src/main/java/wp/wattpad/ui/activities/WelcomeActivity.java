package wp.wattpad.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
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
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_sign_up_button).setOnClickListener(v -> startActivity(authenticationIntent(AuthenticationType.SIGN_UP)));
        findViewById(R.id.welcome_log_in_button).setOnClickListener(v -> startActivity(authenticationIntent(AuthenticationType.LOG_IN)));
    }

    /**
     * The intent of AuthenticationActivity.newIntent(this, type, false), made by class name: the
     * form comes into the build with the social sign-in helpers it needs.
     */
    private Intent authenticationIntent(AuthenticationType type) {
        return new Intent().setClassName(this, "wp.wattpad.authenticate.ui.activities.AuthenticationActivity")
                .putExtra("authentication_type", type.ordinal());
    }
}
