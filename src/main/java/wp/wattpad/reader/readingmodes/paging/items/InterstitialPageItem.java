package wp.wattpad.reader.readingmodes.paging.items;

/**
 * The page after a part's end that shows the interstitial between that part and the next.
 */
public class InterstitialPageItem extends PageItem {

    public InterstitialPageItem(int partIndex) {
        super(-1, -1, 0, partIndex, false);
    }
}
