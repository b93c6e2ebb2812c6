/*
 * Runs purchases one at a time. startPurchaseFlow asks the billing service for a buy intent,
 * records the purchasable, its listener and a fresh request code as the pending purchase, and
 * launches the intent from the caller's activity. The hosting activity must forward its activity
 * results to handleActivityResult, which matches the request code, reports cancellations and error
 * codes directly, and otherwise hands the result bundle to a ResultTask on the background
 * executor. That task checks the receipt and calls back through notifyListener, which posts a
 * NotifyTask to the main executor. Pending state is reset when a pending purchase ends or its
 * intent fails to launch.
 */
package com.billing.iab.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.Purchasable;
import com.app.billing.data.parser.Parser;
import com.app.billing.util.log.Logger;
import com.billing.iab.internal.response.ResponseCodes;
import com.billing.iab.security.SignatureVerifier;

import java.util.concurrent.Executor;

/**
 * Defines a flow for acquiring a purchasable using an IInAppBillingService service.
 */
public class BillingPurchaseFlow<T extends Purchasable> implements PurchaseFlow<T> {
    final static String TAG = "biography";

    private String packageName;
    private IInAppBillingService billingService;
    /**
     * Package-private so ResultTask, in the same package, can reach the verifier and the parser.
     */
    SignatureVerifier signatureVerifier;
    Parser<Purchase> purchaseParser;

    /**
     * Set together with pendingRequestCode only after a buy intent has been obtained, and null
     * while no purchase is pending.
     */
    private T currentPurchasable;
    private PurchaseListener<T> currentListener;

    /**
     * Advanced once per launched purchase and never reset, so each launch gets a distinct request
     * code.
     */
    private int requestCounter = 0;
    /**
     * -1 means no purchase is in flight; the start guard and isPurchaseInFlight rely on this
     * value.
     */
    private int pendingRequestCode = -1;

    private Executor backgroundExecutor;
    private Executor mainExecutor;

    /**
     * Creates a Purchase Flow.
     *
     * @param signatureVerifier  Used to verify purchase signatures.
     * @param backgroundExecutor Used for running background operations.
     * @param mainExecutor       Used for notifying a listener.
     */
    public BillingPurchaseFlow(String packageName,
                               IInAppBillingService billingService,
                               SignatureVerifier signatureVerifier,
                               Parser<Purchase> purchaseParser,
                               Executor backgroundExecutor,
                               Executor mainExecutor) {
        this.packageName = packageName;
        this.billingService = billingService;
        this.signatureVerifier = signatureVerifier;
        this.purchaseParser = purchaseParser;
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
    }

    @Override
    public void startPurchaseFlow(Activity activity,
                                  T purchasable,
                                  PurchaseListener<T> purchaseListener) {
        Logger.info(TAG, "startPurchaseFlow", "Starting purchase for " + purchasable + ".");

        // Only one request can be executed at a time.
        if (this.pendingRequestCode != -1) {
            Logger.error(TAG, "startPurchaseFlow", "Only a single purchase request can be made at a time. A " +
                    "request is currently in-flight for " + this.currentPurchasable);
            // The rejected request fails through its own listener, and the in-flight purchase's
            // state is left untouched.
            purchaseListener.onPurchaseFailed(purchasable, new PurchaseException("Only a single purchase request can be made at a time."));
            return;
        }

        // Execute the request to acquire a buy intent.
        Bundle buyIntentBundle;

        try {
            buyIntentBundle = billingService.getBuyIntent(3, packageName, purchasable.getId(), purchasable.getType().toString(), null);
        } catch (RemoteException e) {
            Logger.error(TAG, "startPurchaseFlow", Log.getStackTraceString(e));
            purchaseListener.onPurchaseFailed(purchasable, new PurchaseException("Failed to invoke method of remote Google Play IAB service."));
            return;
        }

        // Response code validation.
        int responseCode = buyIntentBundle.getInt("RESPONSE_CODE", -1);

        // A non-zero or missing (-1) code fails the request before any pending state is recorded.
        if (responseCode != 0) {
            Logger.error(TAG, "startPurchaseFlow", ResponseCodes.describe(responseCode));
            purchaseListener.onPurchaseFailed(purchasable, new PurchaseException(responseCode));
            return;
        }

        // Get Bundle result.
        PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");

        // Reached with a zero response code but no buy intent; this is still reported as a
        // failure.
        if (buyIntent == null) {
            Logger.error(TAG, "startPurchaseFlow", "Failed to retrieve a buy intent.");
            purchaseListener.onPurchaseFailed(purchasable, new PurchaseException("Failed to retrieve a buy intent."));
            return;
        }

        // Request has been validated
        this.currentPurchasable = purchasable;
        this.currentListener = purchaseListener;
        // The first launch gets request code 600 and the second 601. Requests that fail earlier
        // consume no code, because the counter only advances here.
        this.pendingRequestCode = 600 + requestCounter;
        requestCounter++;

        // Start buy intent.
        try {
            // The activity receives this request code in its activity result, which must then be
            // passed to handleActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), pendingRequestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Logger.error(TAG, "startPurchaseFlow", Log.getStackTraceString(e));
            purchaseListener.onPurchaseFailed(purchasable, new PurchaseException("Failed to launch the returned buy intent."));
            // Resets the pending state, since the intent never launched and would otherwise block
            // every later purchase.
            clearPendingPurchase();
        }
    }

    @Override
    public boolean isPurchaseInFlight() {
        return this.pendingRequestCode != -1;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "handleActivityResult", "Checking for in-flight purchase with request code of " + requestCode + ".");

        // See if callback is tied to order.
        if (this.pendingRequestCode != requestCode || this.currentListener == null || this.currentPurchasable == null) {
            Logger.info(TAG, "handleActivityResult", "Given callback not triggered by an in-flight request.");
            // Returning false tells the caller this result belongs to some other request.
            return false;
        }

        // A canceled activity result is reported as a cancellation before any extras are read.
        if (resultCode == Activity.RESULT_CANCELED) {
            Logger.info(TAG, "handleActivityResult", "User canceled purchase of " + currentPurchasable + ".");
            this.currentListener.onPurchaseCanceled(this.currentPurchasable);
            clearPendingPurchase();
            return true;
        }

        // A null intent becomes an empty bundle, so RESPONSE_CODE reads as -1 and is reported as a
        // failure below.
        Bundle results = data == null ? new Bundle() : data.getExtras();
        int responseCode = results.getInt("RESPONSE_CODE", -1);

        // Cancellation or error reported by the billing service.
        if (responseCode == 1) {
            // The code treats service response code 1 as a user cancellation, separate from other
            // failures.
            Logger.info(TAG, "handleActivityResult", "User canceled purchase of " + currentPurchasable + ".");

            this.currentListener.onPurchaseCanceled(this.currentPurchasable);
            clearPendingPurchase();
            return true;
        } else if (responseCode != 0) {
            // Covers every other non-zero code, including -1 when the code is missing.
            Logger.error(TAG, "handleActivityResult", ResponseCodes.describe(responseCode));

            this.currentListener.onPurchaseFailed(this.currentPurchasable, new PurchaseException(responseCode));
            clearPendingPurchase();
            return true;
        }

        // Validate the purchase receipt in the background.
        ResultTask resultsTask = new ResultTask(this,
                results,
                this.currentPurchasable,
                this.currentListener);

        // Receipt parsing and the signature check run off the calling thread. The task holds its
        // own references to the purchasable and the listener, so the reset below does not affect
        // it.
        backgroundExecutor.execute(resultsTask);
        // Cleared right after the handoff, so a new purchase can start while the previous receipt
        // is still being verified.
        clearPendingPurchase();

        return true;
    }

    /**
     * Called by ResultTask on the background thread so that listener callbacks run on the main
     * executor; a non-null failException marks a failure.
     */
    final void notifyListener(PurchaseListener<T> listener, T purchasable, Purchase purchase, PurchaseException failException) {
        NotifyTask notifyTask = new NotifyTask(this, failException, listener, purchasable, purchase);

        mainExecutor.execute(notifyTask);
    }

    /**
     * Restores the idle state; requestCounter is left as is, so later request codes keep rising.
     */
    private void clearPendingPurchase() {
        this.currentPurchasable = null;
        this.currentListener = null;
        this.pendingRequestCode = -1;
    }
}
