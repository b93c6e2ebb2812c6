package wp.wattpad.ads.nativelight.dfp;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The view of a native light ad served through Google Ad Manager; it shows the advertiser's logo.
 */
public class DfpNativeLightAdView extends FrameLayout {
    private final ImageView logoImage;

    public DfpNativeLightAdView(Context context) {
        super(context);
        logoImage = new ImageView(context);
        addView(logoImage);
    }

    public ImageView getLogoImage() {
        return logoImage;
    }
}
