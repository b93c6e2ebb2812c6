package wp.wattpad.reader.interstitial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wp.wattpad.WebApiTest;
import wp.wattpad.ads.subscription.views.dialog.SubscriptionPlanDialog;
import wp.wattpad.reader.interstitial.model.SubscriptionInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;

/**
 * Jobs 31 and 55: a subscription prompt between parts opens the plan sheet with the server's plans.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionInterstitialTest extends WebApiTest {

    @Test
    public void promptOpensThePlanSheet() throws Exception {
        SubscriptionInterstitial interstitial = (SubscriptionInterstitial) InterstitialManager.parseInterstitial(
                new JSONObject("{\"type\":\"subscription\",\"impressionId\":\"imp1\"}"), null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseInterstitialView view = new BaseInterstitialView(activity, null);
        view.bind(interstitial);
        ViewGroup prompt = (ViewGroup) view.getChildAt(0);
        prompt.getChildAt(prompt.getChildCount() - 1).performClick();

        long end = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof SubscriptionPlanDialog)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
