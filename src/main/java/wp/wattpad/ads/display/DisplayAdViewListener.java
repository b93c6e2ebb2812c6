package wp.wattpad.ads.display;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Told by a {@link DisplayAdView} when its ad has loaded or failed to load.
 */
public abstract class DisplayAdViewListener {
    private static final String LOG_TAG = DisplayAdViewListener.class.getSimpleName();

    public abstract void onAdLoaded();

    public void onAdFailedToLoad(int errorCode) {
        Logger.warn(LOG_TAG, LogCategory.OTHER, "Display ad failed to load, error code " + errorCode);
    }
}
