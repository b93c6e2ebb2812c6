package wp.wattpad.reader.readingmodes.scrolling.items;

/**
 * A row of the scrolling reader's list, tied to the part it belongs to.
 */
public abstract class ReaderListItem {

    /** The kinds of rows, one view type each. */
    public enum ViewType {
        HEADER,
        SOCIAL_PROOF,
        PARAGRAPH,
        PART_END_FOOTER,
        INTERSTITIAL
    }

    private final int partIndex;

    protected ReaderListItem(int partIndex) {
        this.partIndex = partIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public abstract ViewType getType();
}
