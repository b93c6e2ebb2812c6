package wp.wattpad.reader.readingmodes.scrolling.items;

/**
 * The row after the last paragraph of a part, with its votes and comments.
 */
public class FooterItem extends ReaderListItem {

    public FooterItem(int partIndex) {
        super(partIndex);
    }

    @Override
    public ViewType getType() {
        return ViewType.PART_END_FOOTER;
    }
}
