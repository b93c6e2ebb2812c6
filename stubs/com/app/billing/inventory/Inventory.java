package com.app.billing.inventory;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the in-app billing helper library's Inventory (served by no registry): the bound
 * billing service and the product types it supports.
 */
public class Inventory {
    private final IInAppBillingService service;
    private final boolean inAppProducts;
    private final boolean subscriptions;

    public Inventory(IInAppBillingService service, boolean inAppProducts, boolean subscriptions) {
        this.service = service;
        this.inAppProducts = inAppProducts;
        this.subscriptions = subscriptions;
    }

    public IInAppBillingService getService() {
        return service;
    }

    public boolean supportsInAppProducts() {
        return inAppProducts;
    }

    public boolean supportsSubscriptions() {
        return subscriptions;
    }
}
