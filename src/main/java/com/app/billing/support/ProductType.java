package com.app.billing.support;

/**
 * Represents an enumeration of valid product types.
 *
 */
public enum ProductType {

	/**
	 * Specifies the type of all in-app products.
	 */
	PURCHASE_IN_APP_PRODUCTS,

	/**
	 * Specifies the type of all subscription products.
	 */
	PURCHASE_SUBSCRIPTIONS;

}
