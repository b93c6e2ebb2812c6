/*
 * Keeps policy-page navigation inside the WebView only for hosts ending in the site's domain and
 * sends other parseable links to UiHelper.openUrl. It also shows the activity's loading spinner
 * when a page starts and hides it when the page finishes.
 */
package wp.wattpad.policy;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import okhttp3.HttpUrl;

import kotlin.text.StringsKt;

import wp.wpbeta.R;
import wp.wattpad.util.UiHelper;

public final class PoliciesWebViewClient extends WebViewClient {
    final PoliciesWebViewActivity activity;

    PoliciesWebViewClient(PoliciesWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        HttpUrl parsedUrl = HttpUrl.parse(url);
        // An unparseable URL yields null and falls through to false, so the WebView loads it
        // itself.
        if (parsedUrl != null) {
            String hostName = parsedUrl.host();
            // Hosts outside the site's own domain are not loaded in this WebView
            if (!StringsKt.endsWith(hostName, ".storyapp.example", false)) {
                UiHelper.openUrl(webView.getContext(), url);
                // Returning true tells the WebView the URL was handled, so it does not navigate to
                // it.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ((ContentLoadingProgressBar) this.activity.findViewById(R.id.loading_spinner)).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ((ContentLoadingProgressBar) this.activity.findViewById(R.id.loading_spinner)).hide();
    }
}
