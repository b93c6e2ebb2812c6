package wp.wattpad.policy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * Shows a policies page (the intent's data URL) in a WebView, with a spinner while it loads. A
 * logged-in user who has not accepted the latest terms of service accepts them here: the
 * acceptance is kept on the device and sent by PolicyManager (again once the network is back,
 * when sending fails).
 */
public class PoliciesWebViewActivity extends WattpadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies_web_view);
        WebView webView = findViewById(R.id.policies_web_view);
        webView.setWebViewClient(new PoliciesWebViewClient(this));
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
        WattpadUser user = AccountManager.getLoggedInUser();
        if (user != null && !user.hasAcceptedLatestTos()) {
            View accept = findViewById(R.id.policies_accept_button);
            accept.setVisibility(View.VISIBLE);
            accept.setOnClickListener(v -> {
                user.setAcceptedLatestTos(true);
                AccountManager.setLoggedInUser(user);
                AppState.getAppComponent().policyManager().acceptTos().onErrorComplete().subscribe();
                finish();
            });
        }
    }
}
