package wp.wattpad.reader.readingmodes.scrolling.items;

/**
 * The part's title row, at the top of each part.
 */
public class HeaderItem extends ReaderListItem {

    public HeaderItem(int partIndex) {
        super(partIndex);
    }

    @Override
    public ViewType getType() {
        return ViewType.HEADER;
    }
}
