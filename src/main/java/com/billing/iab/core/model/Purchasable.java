package com.billing.iab.core.model;

/**
 * Provides a common interface for all purchasables.
 */
public interface Purchasable {
    /**
     * Gets the identifier of the purchasable.
     *
     * @return The identifier of the purchasable.
     */
    String getId();

    /**
     * Gets the type of the purchasable.
     *
     * @return The type of the purchasable.
     */
    ProductType getType();
}
