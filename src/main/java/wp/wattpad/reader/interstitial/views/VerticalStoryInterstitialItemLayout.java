package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The stories of an interstitial, one under the other.
 */
class VerticalStoryInterstitialItemLayout extends LinearLayout {

    VerticalStoryInterstitialItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
