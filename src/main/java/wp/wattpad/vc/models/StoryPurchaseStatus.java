/*
 * Pairs a story's paid-content metadata with its author's user record so both travel as one value;
 * both fields are final and are set only in the constructor.
 */
package wp.wattpad.vc.models;

import wp.wattpad.models.WattpadUser;

/** A story's paid-content description together with its author. */
public final class StoryPurchaseStatus {
    private final PaidContentMetadata metadata;
    private final WattpadUser author;

    public StoryPurchaseStatus(PaidContentMetadata metadata, WattpadUser author) {
        this.metadata = metadata;
        this.author = author;
    }

    public PaidContentMetadata getMetadata() {
        return metadata;
    }

    public WattpadUser getAuthor() {
        return author;
    }
}
