package com.billing.iab.core.model;

/**
 * Stand-in for the in-app billing helper library's Price (not served by any registry): the
 * store's formatted price, its amount in micros and its ISO 4217 currency code.
 */
public class Price {
    private final String formattedAmount;
    private final long micros;
    private final String currencyCode;

    public Price(String formattedAmount, long micros, String currencyCode) {
        this.formattedAmount = formattedAmount;
        this.micros = micros;
        this.currencyCode = currencyCode;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public long getMicros() {
        return micros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
