package com.billing.iab.internal.response;

/**
 * Stand-in for the in-app billing helper library's response code names (served by no
 * registry): the billing v3 codes as text.
 */
public final class ResponseCodes {
    private static final String[] NAMES = {"OK", "USER_CANCELED", "SERVICE_UNAVAILABLE", "BILLING_UNAVAILABLE",
            "ITEM_UNAVAILABLE", "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED"};

    private ResponseCodes() {
    }

    public static String describe(int responseCode) {
        String name = responseCode >= 0 && responseCode < NAMES.length ? NAMES[responseCode] : "UNKNOWN";
        return "Response code " + responseCode + " (" + name + ")";
    }
}
