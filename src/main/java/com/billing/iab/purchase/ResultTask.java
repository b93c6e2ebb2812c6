/*
 * Checks a completed purchase on the background executor. It reads the purchase JSON from the
 * result bundle, parses it with the flow's parser, and verifies its signature with the flow's
 * verifier. Each failing step reports its own PurchaseException and stops, so only a parsed and
 * verified purchase reaches the listener as a success. Every outcome goes through the flow's
 * notifyListener, so callbacks run on the main executor.
 */
package com.billing.iab.purchase;

import android.os.Bundle;

import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.Purchasable;
import com.app.billing.util.json.Json;
import com.app.billing.util.log.Logger;

import org.json.JSONObject;

class ResultTask implements Runnable {
    final BillingPurchaseFlow flow;
    final Bundle data;
    final Purchasable purchasable;
    final PurchaseListener listener;

    ResultTask(BillingPurchaseFlow flow,
               Bundle data,
               Purchasable purchasable,
               PurchaseListener listener) {
        this.flow = flow;
        this.data = data;
        this.purchasable = purchasable;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The raw string is kept because the signature is verified against this exact text, not
        // against the parsed object.
        String purchaseString = data.getString("INAPP_PURCHASE_DATA");
        JSONObject purchaseObject = Json.parseObject(purchaseString);

        if (purchaseObject == null) {
            Logger.error(BillingPurchaseFlow.TAG, "handleActivityResult", "Failed to retrieve the purchase receipt for " + purchasable + ".");
            flow.notifyListener(listener, purchasable, null, new PurchaseException("Failed to retrieve a purchase receipt."));

            return;
        }

        // The cast is needed because flow has a raw type, so its parser returns an untyped result.
        Purchase purchase = (Purchase) flow.purchaseParser.parse(purchaseObject);

        if (purchase == null) {
            Logger.error(BillingPurchaseFlow.TAG, "handleActivityResult", "Failed to parse the purchase receipt for " + purchasable + ".");
            flow.notifyListener(listener, purchasable, null, new PurchaseException("Failed to parse given purchase receipt."));

            return;
        }

        String signature = data.getString("INAPP_DATA_SIGNATURE");

        // A missing signature fails the same way as a failed check, and null is never passed to
        // the verifier.
        if (signature == null || !flow.signatureVerifier.verify(purchase, purchaseString, signature)) {
            Logger.error(BillingPurchaseFlow.TAG, "handleActivityResult", "Purchase of " + purchasable + " failed validation.");
            flow.notifyListener(listener, purchasable, null, new PurchaseException("Failed to validate the given purchase."));

            return;
        }

        Logger.info(BillingPurchaseFlow.TAG, "handleActivityResult", "Purchase of " + purchasable + " completed successfully.");
        flow.notifyListener(listener, purchasable, purchase, null);
    }
}
