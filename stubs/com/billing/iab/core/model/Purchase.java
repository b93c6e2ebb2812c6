package com.billing.iab.core.model;

/**
 * Stand-in for the in-app billing helper library's Purchase (not served by any registry): one
 * store receipt as the purchase parser reads it.
 */
public class Purchase {
    private final String orderId;
    private final String token;
    private final String productId;
    private final long purchaseTime;
    private final PurchaseState state;

    public Purchase(String orderId, String token, String productId, long purchaseTime, PurchaseState state) {
        this.orderId = orderId;
        this.token = token;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public PurchaseState getState() {
        return state;
    }
}
