package wp.wattpad.reader.readingmodes.scrolling.items;

/**
 * The row under the title with the part's read, vote and comment counts.
 */
public class PartDetailsItem extends ReaderListItem {

    public PartDetailsItem(int partIndex) {
        super(partIndex);
    }

    @Override
    public ViewType getType() {
        return ViewType.SOCIAL_PROOF;
    }
}
