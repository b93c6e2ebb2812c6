package wp.wattpad.util.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * Shows a network's OAuth authorization page (extra "url"). When the page goes to the network's
 * callback address (by extra "network_type"), the activity finishes with the "oauth_verifier" it
 * carries; a refused authorization (a "denied" parameter) finishes as cancelled.
 */
public class OAuthWebViewActivity extends WattpadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String callback = "tumblr_request".equals(getIntent().getStringExtra("network_type"))
                ? "tmwattpad://tumblr" : "twittersdk://callback";
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                if (!address.startsWith(callback)) {
                    return false;
                }
                Uri url = Uri.parse(address);
                if (url.getQueryParameter("denied") != null) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("oauth_verifier", url.getQueryParameter("oauth_verifier")));
                }
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
