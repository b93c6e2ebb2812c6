package wp.wattpad.reader.readingmodes.scrolling.items;

import wp.wattpad.reader.interstitial.model.BaseInterstitial;

/**
 * The one row of an interstitial list, shown after the part at its index.
 */
public class ArticleInterstitial extends ReaderListItem {

    private final BaseInterstitial interstitial;

    public ArticleInterstitial(BaseInterstitial interstitial, int partIndex) {
        super(partIndex);
        this.interstitial = interstitial;
    }

    public BaseInterstitial getInterstitial() {
        return interstitial;
    }

    @Override
    public ViewType getType() {
        return ViewType.INTERSTITIAL;
    }
}
