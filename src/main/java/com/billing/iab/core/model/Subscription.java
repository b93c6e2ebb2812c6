package com.billing.iab.core.model;

/**
 * A {@link Purchasable} representing a subscription.
 */
public class Subscription implements Purchasable {
    private String id;
    private String title;
    private String description;
    private Price price;
    private String period;
    private String freeTrialPeriod;
    private Price introductoryPrice;
    private String introductoryPricePeriod;
    private int introductoryPriceCycles;

    /**
     * Instantiates a subscription.
     *
     * @param id                     The identifier of the subscription.
     * @param title                  The title of the subscription.
     * @param description            A description of the subscription.
     * @param price                  The price of the subscription.
     * @param period                 The billing period of the subscription.
     * @param freeTrialPeriod        The period of the free trial for this subscription.
     * @param introductoryPrice      The introductory price for the subscription.
     * @param introductoryPricePeriod The billing period of the introductory price.
     * @param introductoryPriceCycles The number of times to charge the introductory price.
     */
    public Subscription(String id,
                        String title,
                        String description,
                        Price price,
                        String period,
                        String freeTrialPeriod,
                        Price introductoryPrice,
                        String introductoryPricePeriod,
                        int introductoryPriceCycles) {
        // Values are stored as given, with no checks. The period strings are kept in whatever
        // format the caller supplies.
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
        this.period = period;
        this.freeTrialPeriod = freeTrialPeriod;
        this.introductoryPrice = introductoryPrice;
        this.introductoryPricePeriod = introductoryPricePeriod;
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the title of the subscription.
     *
     * @return The title of the subscription.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the price of the subscription.
     *
     * @return The price of the subscription.
     */
    public Price getPrice() {
        return price;
    }

    /**
     * Gets the period of the subscription.
     *
     * @return The period of the subscription.
     */
    public String getPeriod() {
        return period;
    }

    /**
     * Fixed to SUBSCRIPTION, so queries and purchases for this object always use the "subs" type
     * string.
     */
    @Override
    public ProductType getType() {
        return ProductType.SUBSCRIPTION;
    }

    /**
     * Two subscriptions are equal when their ids match, whatever their price, periods or
     * introductory terms. This lets a later result with the same id replace an earlier one in a
     * map keyed by id. A null id throws here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof Subscription)) return false;

        Subscription that = (Subscription) o;

        return this.id.equals(that.id);
    }

    /**
     * Hashes the id alone to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Lists every field, including the introductory terms, so log lines show the full
     * subscription.
     */
    @Override
    public String toString() {
        return "Subscription{" +
                "id=" + id +
                ", title=" + title +
                ", description=" + description +
                ", price=" + price +
                ", period=" + period +
                ", freeTrialPeriod=" + freeTrialPeriod +
                ", introductoryPrice=" + introductoryPrice +
                ", introductoryPricePeriod=" + introductoryPricePeriod +
                ", introductoryPriceCycles=" + introductoryPriceCycles +
                '}';
    }
}
