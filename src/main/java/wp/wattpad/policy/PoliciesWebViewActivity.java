package wp.wattpad.policy;

import android.os.Bundle;
import android.webkit.WebView;

import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * Shows a policies page (the intent's data URL) in a WebView, with a spinner while it loads.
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
    }
}
