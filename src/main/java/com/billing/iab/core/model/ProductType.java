package com.billing.iab.core.model;

/**
 * An enum defining the types of purchasables supported by the IInAppBillingService.
 */
public enum ProductType {
    /**
     * The strings are the type values sent to the billing service, so changing them changes the
     * requests made.
     */
    IN_APP_PRODUCT("inapp"), SUBSCRIPTION("subs");

    private String value;

    ProductType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
