package wp.wattpad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wpbeta.R;

/**
 * Job 8, policies page: the page opens in the screen's WebView; links to other sites go to the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliciesWebViewActivityTest {

    @Test
    public void policiesPageStaysInAppAndOtherSitesOpenInTheBrowser() {
        Intent intent = new Intent(AppState.getContext(), PoliciesWebViewActivity.class)
                .setData(Uri.parse(UrlManager.instance.getTermsUrl()));
        PoliciesWebViewActivity activity = Robolectric.buildActivity(PoliciesWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.policies_web_view);
        assertEquals(UrlManager.instance.getTermsUrl(), shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, UrlManager.instance.getPrivacyUrl()));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        assertEquals(Uri.parse("https://elsewhere.example/page"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
