package com.billing.iab.core.model;

/**
 * A {@link com.billing.iab.core.model.Purchasable} representing an in-app purchasable.
 */
public class InAppProduct implements Purchasable {
    private String id;
    private String title;
    private String description;
    private Price price;

    /**
     * Creates an in-app product.
     *
     * @param id          The identifier of the in-app product.
     * @param title       The title of the in-app product.
     * @param description A short description of the in-app product.
     * @param price       The price of the in-app product.
     */
    public InAppProduct(String id,
                        String title,
                        String description,
                        Price price) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ProductType getType() {
        return ProductType.IN_APP_PRODUCT;
    }

    /**
     * Equality depends only on the id, so products with equal ids are equal whatever their title,
     * description or price. The id must be non-null, or equals throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof InAppProduct)) {
            return false;
        }

        InAppProduct that = (InAppProduct) o;

        return this.id.equals(that.id);
    }

    /**
     * Hashes the id alone to stay consistent with equals. A null id throws here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "InAppProduct{" +
                "id=" + id +
                ", title=" + title +
                ", description=" + description +
                ", price=" + price +
                '}';
    }
}
