package com.billing.iab.core.model;

/**
 * An enum defining the state of a purchase.
 */
public enum PurchaseState {
    /**
     * Reordering these constants changes their ordinal values.
     */
    PURCHASED, CANCELED, REFUNDED;
}
