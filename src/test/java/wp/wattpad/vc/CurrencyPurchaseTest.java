/*
 * Runs the coin store screen against the web API, using a BillingClient whose paid purchases each
 * test sets with setPurchases. buyFirstPackage logs in, opens CurrencyPurchaseActivity, waits for
 * its products and balance, lays out the list so the first row exists, and taps it. Each test logs
 * in as a different user, then reads the balance text and, where needed, the snackbar. The
 * recorded purchases are static in BillingClient, so emptyStore clears them after every test to
 * keep them from carrying into the next.
 */
package wp.wattpad.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wpbeta.R;

/**
 * Buying coins. The store stand-in answers unpaid, so no coins are granted; a paid store
 * purchase is credited by the server, and a receipt the store never issued is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyPurchaseTest extends WebApiTest {

    @After
    public void emptyStore() {
        BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.<Purchase>emptyList());
    }

    @Test
    public void unpaidStoreGrantsNoCoins() {
        CurrencyPurchaseActivity activity = buyFirstPackage("reader1", "secret-pass");
        // A cancelled flow gives nothing to wait for, so the main looper runs for 300 ms, letting
        // any crediting show before the balance is read.
        idle(300);
        assertEquals("You have 0 coins", balance(activity));
        // blockingGet waits for the balances, so the count is checked apart from the text on
        // screen.
        assertEquals(Integer.valueOf(0), AppState.getAppComponent().paidContentManager().getBalances().blockingGet().get("coins"));
    }

    @Test
    public void paidPurchaseIsCreditedByTheServer() throws Exception {
        // Recorded before the tap, so the billing flow can hand this purchase back instead of a
        // cancel.
        BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.singletonList(purchase("store-token-coins-1")));
        CurrencyPurchaseActivity activity = buyFirstPackage("writer2", "another-pass");
        waitFor(() -> "You have 100 coins".equals(balance(activity)));
        // An empty list shows the purchase was consumed, since consumeAsync removes it from the
        // recorded purchases.
        assertTrue(BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void receiptTheStoreNeverIssuedGrantsNoCoins() throws Exception {
        // The billing client hands this purchase over as paid all the same, so only the server can
        // refuse it.
        BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.singletonList(purchase("forged-token")));
        CurrencyPurchaseActivity activity = buyFirstPackage("newcomer3", "third-pass");
        // snackbar_text is the Material library's id for a shown snackbar's text; it appearing
        // marks the refusal.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.something_went_wrong),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals("You have 0 coins", balance(activity));
    }

    /** Opens the coin store, waits for its packages and taps the first (the smallest). */
    private static CurrencyPurchaseActivity buyFirstPackage(String username, String password) {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword(username, password));
        CurrencyPurchaseActivity activity = Robolectric.buildActivity(CurrencyPurchaseActivity.class).setup().get();
        RecyclerView products = activity.findViewById(R.id.currency_products);
        // Waits for both the products and a balance text, so the tap and later balance reads see
        // loaded values.
        waitFor(() -> !((CurrencyProductAdapter) products.getAdapter()).getItems().isEmpty() && balance(activity).length() > 0);
        // The list is measured and laid out by hand at 1000 by 2000, so view holders exist;
        // without that findViewHolderForAdapterPosition can return null.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 2000);
        TextView number = products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.currency_number);
        // "100" on the first row ties the tapped package to the 100 coins the paid test expects.
        assertEquals("100", number.getText().toString());
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    private static String balance(CurrencyPurchaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.currency_balance)).getText().toString();
    }

    private static Purchase purchase(String token) throws Exception {
        // The token is put into the JSON without escaping, so it must contain no quote.
        return new Purchase("{\"orderId\":\"order-2\",\"productId\":\"coins_100\",\"purchaseToken\":\"" + token
                + "\",\"purchaseTime\":1500000000000,\"purchaseState\":0}", "signature");
    }

    /**
     * Idles the main looper every 20 ms for at least the given time; as a do-while, it idles once
     * even for 0.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Checks first, then idles and sleeps 20 ms between checks; fails after 30 seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * An interrupt fails the test rather than cutting a wait short.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
