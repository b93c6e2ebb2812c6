/*
 * Runs the paywall screen for one paid part against the web API that WebApiTest provides. After
 * logging in, it waits for the price and the coin store to load, checks that buying fails without
 * coins, credits coins by sending a store purchase through PaidContentManager, and buys again.
 * Results are read from the views and from the server's own record of ownership, so both sides are
 * checked.
 */
package wp.wattpad.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.vc.PaidContentManager;
import wp.wattpad.vc.VirtualCurrencyApi;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class PaywallActivityTest extends WebApiTest {

    /**
     * Polls the condition up to 600 times with a 50 ms sleep each, so it gives up after about 30
     * s. Each round also runs the tasks queued on the main looper, so results posted back from
     * background work reach the views. The closing assertion fails the test if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aPaidPartIsRefusedWithoutCoinsAndOpensOnceBoughtWithThem() throws Exception {
        // A logged-in reader is needed because both the refused and the accepted purchase are
        // checked on the server against this user.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        Story story = new Story();
        story.setId("1001");
        story.setTitle("The Bottle");
        story.setUsername("writer2");
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class,
                PaywallActivity.newIntent(AppState.getContext(), story, "100103")).setup().get();
        View buy = activity.findViewById(R.id.paywall_buy);
        waitFor(buy::isEnabled);
        assertEquals("This part costs 15 coins", ((TextView) activity.findViewById(R.id.paywall_price)).getText().toString());
        // The coin store lists its packages, the featured one alone marked popular.
        RecyclerView products = activity.findViewById(R.id.currency_products);
        // Two rows are expected, and position 1 must have a bound holder before its banner can be
        // read; a child count alone does not prove that.
        waitFor(() -> products.getChildCount() == 2 && products.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.popular_banner).getVisibility());
        assertEquals(View.VISIBLE, products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.popular_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.currency_retry).getVisibility());

        // Without coins the server refuses the part.
        buy.performClick();
        // The snackbar view exists only once the refusal has come back, so its presence is the cue
        // to read its text.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.paywall_not_enough_coins),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(webApi.ownsPart("reader1", "100103"));

        // Coins come from the server alone, for a receipt the store issued; then the part is bought.
        PaidContentManager paidContent = AppState.getAppComponent().paidContentManager();
        // sendPurchase gives a single result that blockingGet waits for, so the coins are on the
        // account before the second click.
        assertEquals(VirtualCurrencyApi.PurchaseResult.SUCCESS, paidContent.sendPurchase(new Purchase(
                "{\"orderId\":\"order-7\",\"productId\":\"coins_100\",\"purchaseToken\":\"store-token-coins-1\",\"purchaseTime\":1500000000000,\"purchaseState\":0}",
                "signature")).blockingGet());
        buy.performClick();
        // A successful buy closes the screen with RESULT_OK and the part id, so this wait covers
        // the whole round trip.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("100103", shadowOf(activity).getResultIntent().getStringExtra("partId"));
        assertTrue(webApi.ownsPart("reader1", "100103"));
        // 85 coins remain once the 15-coin price is paid, so the balance before the buy was 100.
        assertEquals(Integer.valueOf(85), paidContent.getBalances().blockingGet().get("coins"));
    }
}
