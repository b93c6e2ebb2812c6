package com.app.billing.inventory;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the in-app billing helper library's SetupHelper (served by no registry): collects
 * the bound service and the supported product types, then makes the Inventory.
 */
public class SetupHelper {
    private IInAppBillingService service;
    private boolean inAppProducts;
    private boolean subscriptions;

    public void setService(IInAppBillingService service) {
        this.service = service;
    }

    public void enableInAppProducts() {
        inAppProducts = true;
    }

    public void enableSubscriptions() {
        subscriptions = true;
    }

    public Inventory create() {
        return new Inventory(service, inAppProducts, subscriptions);
    }
}
