package wp.wattpad.vc.purchase;

/** A story, or a part of it (partId null for the whole story), that the user now owns. */
public class PurchasedItem {

    private final String storyId;
    private final String partId;

    public PurchasedItem(String storyId, String partId) {
        this.storyId = storyId;
        this.partId = partId;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getPartId() {
        return partId;
    }
}
