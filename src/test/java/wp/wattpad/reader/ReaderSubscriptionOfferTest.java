/*
 * Checks that with the subscription offer switched on for story 1001, reaching the end of part
 * index 1 shows a subscription interstitial, and that tapping its last control opens the
 * subscription plan dialog. Login and teardown are delegated to ReaderActivityTest, as in the
 * other reader tests.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wp.wattpad.WebApiTest;
import wp.wattpad.ads.subscription.views.dialog.SubscriptionPlanDialog;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.model.SubscriptionInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wpbeta.R;

/** A class of its own: the stand-in's subscription offer stays on for the class, and the plan sheet stays open. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSubscriptionOfferTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().logIn();
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void atThePartsEndTheSubscriptionOfferOpensThePlanSheet() throws Exception {
        // This must run before the reader opens, so that the interstitial fetched for the part is
        // a subscription one.
        webApi.offerSubscription("1001");
        ReaderActivity activity = open("1001", "100102", null);
        // Opening at part 100102 lands on index 1. The null check comes first because the reader
        // fragment may not exist yet.
        waitFor(() -> activity.getReaderFragment() != null && activity.getReaderFragment().getCurrentPartIndex() == 1);
        waitFor(() -> InterstitialManager.getInstance().getInterstitial(activity.getStory(), 1) instanceof SubscriptionInterstitial);

        // The page mode reports the end of the part.
        activity.getPresenter().setScrollFraction(1.0);
        // Setting the fraction to 1.0 is what makes the interstitial visible here; no view is
        // actually scrolled.
        BaseInterstitialView view = activity.findViewById(R.id.reader_interstitial);
        assertEquals(View.VISIBLE, view.getVisibility());
        ViewGroup prompt = (ViewGroup) view.getChildAt(0);
        // The control that opens the plan sheet is the prompt's last child, whatever the prompt's
        // number of children.
        prompt.getChildAt(prompt.getChildCount() - 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscriptionPlanDialog);
        // The dialog must still be showing, not just have been created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
