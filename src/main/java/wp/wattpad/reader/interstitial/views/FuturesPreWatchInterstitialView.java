package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.util.AttributeSet;

/** The interstitial view of a prewatch video offer. */
public class FuturesPreWatchInterstitialView extends BaseInterstitialView {

    public FuturesPreWatchInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
