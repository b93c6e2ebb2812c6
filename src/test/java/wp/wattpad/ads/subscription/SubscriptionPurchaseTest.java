/*
 * Runs the subscription purchase end to end against the local web API. A test logs in with a
 * password, fetches the plan prices from the server, builds the plan sheet on a bare Robolectric
 * activity and taps the first plan; the billing client's purchases are set per test. The test then
 * pumps the main looper and sleeps in short steps until the status helper or the sheet shows the
 * outcome. A forced server check confirms it.
 */
package wp.wattpad.ads.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.ads.subscription.products.ProductOffer;
import wp.wattpad.ads.subscription.purchase.SubscriptionPurchaser;
import wp.wattpad.ads.subscription.views.dialog.SubscriptionPlanDialog;
import wp.wattpad.util.LoginUtils;
import wp.wpbeta.R;

/**
 * The plan sheet's purchase. With the store unpaid the user stays without a subscription;
 * a store purchase counts only after the server validated its receipt, and the status follows the
 * user across starts, log-out and log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseTest extends WebApiTest {

    @After
    public void emptyStore() {
        // Emptying the store after every test keeps a purchase one test set from reaching the
        // next.
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    }

    @Test
    public void unpaidStoreLeavesUserWithoutSubscription() throws Exception {
        SubscriptionStatusHelper subscriptions = logIn("reader1", "secret-pass");
        SubscriptionPlanDialog dialog = choosePlan(subscriptions, 0);
        // Pumps the main looper for about 300 ms, so a purchase flow would have time to finish
        // before the negative checks.
        idle(300);
        assertFalse(subscriptions.isSubscribed());
        assertFalse(subscriptions.isAdFree());
        assertTrue(dialog.isShowing());
        // true forces a fresh check with the server, which also reports no subscription.
        assertFalse(subscriptions.checkSubscriptionStatus(true).blockingGet());
    }

    @Test
    public void purchaseCountsOnceServerValidatesIt() throws Exception {
        SubscriptionStatusHelper subscriptions = logIn("writer2", "another-pass");
        // The store holds a purchase whose token the server accepts, so tapping the plan leads to
        // validation and then to the subscribed status.
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(purchase("store-token-premium-1")));
        SubscriptionPlanDialog dialog = choosePlan(subscriptions, 0);
        waitFor(subscriptions::isSubscribed);
        // The sheet closes by itself once the purchase has been validated.
        waitFor(() -> !dialog.isShowing());
        assertTrue(subscriptions.isAdFree());
        assertTrue(subscriptions.checkSubscriptionStatus(true).blockingGet());

        // The next start asks the server again; log-out clears the status, and each log-in asks.
        AppState.getInstance().onCreate();
        SubscriptionStatusHelper restarted = AppState.getAppComponent().subscriptionStatusHelper();
        waitFor(restarted::isSubscribed);
        // The cast picks one logout overload; the null listener means no callback is wanted.
        AppState.getAppComponent().loginUtils().logout((LoginUtils.Listener) null);
        assertFalse(restarted.isSubscribed());
        // Another user finds no subscription after logging in, while logging back in as the buyer
        // restores it from the server.
        assertFalse(logIn("reader1", "secret-pass").isSubscribed());
        assertTrue(logIn("writer2", "another-pass").isSubscribed());
    }

    @Test
    public void receiptTheStoreNeverIssuedIsRefused() throws Exception {
        SubscriptionStatusHelper subscriptions = logIn("newcomer3", "third-pass");
        // A token the server does not recognize.
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(purchase("forged-token")));
        SubscriptionPlanDialog dialog = choosePlan(subscriptions, 0);
        // The refusal shows as a snackbar inside the sheet's window, so the test waits for its
        // text view to appear.
        waitFor(() -> dialog.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertFalse(subscriptions.isSubscribed());
        assertFalse(subscriptions.checkSubscriptionStatus(true).blockingGet());
    }

    @Test
    public void receiptIsNotValidatedWithoutLoggedInUser() throws Exception {
        // A purchase model from the billing core library, a different type from the BillingClient
        // Purchase used elsewhere in this class.
        com.billing.iab.core.model.Purchase purchase = new com.billing.iab.core.model.Purchase("order-3", "store-token-premium-1",
                "premium_monthly", 1500000000000L, com.billing.iab.core.model.PurchaseState.PURCHASED);
        // No user is logged in during this test, and the validator refuses the purchase.
        assertFalse(new ServerPurchaseValidator().verify(purchase, "{}", "signature"));
    }

    private static SubscriptionStatusHelper logIn(String username, String password) {
        AppComponent component = AppState.getAppComponent();
        assertTrue(component.authenticationManager().loginWithPassword(username, password));
        return component.subscriptionStatusHelper();
    }

    /** Opens the plan sheet with the server's plans and taps the plan at the position. */
    private static SubscriptionPlanDialog choosePlan(SubscriptionStatusHelper subscriptions, int position) {
        // blockingGet waits for the server's plan list; the first plan must be the monthly premium
        // one and carry price information.
        List<ProductOffer> plans = subscriptions.getSubscriptionPrices().blockingGet();
        assertEquals("premium_monthly", plans.get(0).getProductId());
        assertNotNull(plans.get(0).getPriceInfo());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SubscriptionPlanDialog dialog = new SubscriptionPlanDialog.Builder(activity, subscriptions,
                AppState.getAppComponent().accountManager(), new SubscriptionPurchaser(activity, "test"))
                .setSubscriptions(plans).build();
        dialog.show();
        // Lets the sheet's pending work on the main looper run before its views are looked up.
        idle(0);
        RecyclerView list = dialog.findViewById(R.id.subscription_plan_price_list);
        // Nothing draws in the test, so the list is measured and laid out by hand in a 1000 by
        // 2000 box; otherwise findViewHolderForAdapterPosition would find no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return dialog;
    }

    private static Purchase purchase(String token) throws Exception {
        // Only the token varies; the order id, product id, purchase time and purchaseState 0 are
        // the same in every purchase made here.
        return new Purchase("{\"orderId\":\"order-1\",\"productId\":\"premium_monthly\",\"purchaseToken\":\"" + token
                + "\",\"purchaseTime\":1500000000000,\"purchaseState\":0}", "signature");
    }

    /**
     * The do-while pumps the looper at least once even for zero milliseconds, as choosePlan relies
     * on, then keeps pumping until the time has passed.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Checks the condition every 20 ms, running main-looper tasks between tries, and fails after
     * 30 seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than a checked exception that every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }
}
