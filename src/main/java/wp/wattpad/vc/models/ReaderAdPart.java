package wp.wattpad.vc.models;

/**
 * One part of the story in the reader's part section: hidden parts are not offered, and a part
 * that is not available (paid and not bought) cannot be moved to.
 */
public class ReaderAdPart {

    private final String partId;
    private final boolean hidden;
    private final boolean available;

    public ReaderAdPart(String partId, boolean hidden, boolean available) {
        this.partId = partId;
        this.hidden = hidden;
        this.available = available;
    }

    public String getPartId() {
        return partId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAvailable() {
        return available;
    }
}
