package com.billing.iab.security;

import com.billing.iab.core.model.Purchase;

/**
 * Stand-in for the in-app billing helper library's receipt check (not served by any registry):
 * whether a purchase, its receipt and its signature are genuine.
 */
public interface SignatureVerifier {
    boolean verify(Purchase purchase, String receipt, String signature);
}
