/*
 * Handles ad events for one load in a VideoAdManager: it logs, shows developer toasts, updates the
 * manager's shared state through its static accessors, and forwards each event to the composite's
 * listeners. A loaded event is dropped when the manager has no ad properties, and a failure is
 * reported only when this listener's ad id matches the current ad unit id. Open and close record
 * the time in the last-ad store and notify the manager's state listener, which close then clears.
 */
package wp.wattpad.ads.video;

import java.util.Objects;

import wp.wattpad.dev.DevSettings;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class VideoAdListener extends CompositeAdListener {
    /**
     * Start time of the load on the manager's clock; a load started at 1000 and finished at 3500
     * reports 2500 ms.
     */
    final long loadStartTime;
    final VideoAdEventListener externalListener;
    /**
     * Compared with the manager's current ad unit id so that failures from earlier loads are
     * ignored.
     */
    final String adId;
    final VideoAdManager adsContext;

    VideoAdListener(VideoAdManager adsContext, long loadStartTime, String adId, VideoAdEventListener externalListener, VideoAdEventListener listener) {
        super(listener);
        this.adsContext = adsContext;
        this.loadStartTime = loadStartTime;
        this.adId = adId;
        this.externalListener = externalListener;
    }

    @Override
    public void onAdLoaded() {
        // Without current properties the event is not forwarded to any listener.
        VideoAdInfo properties = VideoAdManager.getAdProperties(this.adsContext);
        if(properties == null) {
            return;
        }

        NetworkUtils networkUtils = NetworkUtils.getInstance();
        Logger.info(VideoAdManagerLogTag.getTag(), "onAdLoaded()", LogCategory.MANAGER, "Loaded ad with connection type " + networkUtils.getConnectionType() + " and properties: " + properties);

        if(DevSettings.isEnabled()) {
            long loadTime = VideoAdManager.getClock(this.adsContext).currentTimeMillis() - this.loadStartTime;
            ToastUtils.showToast((CharSequence)("Finished loading ad in " + loadTime + " ms from " + properties));
        }

        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The loading flag is cleared before the id check, so even an ignored failure ends the
        // loading state.
        VideoAdManager.setLoading(this.adsContext, false);
        // Objects.equals treats two nulls as equal, so a null adId with no current properties
        // still counts as a match.
        if(!Objects.equals(this.adId, VideoAdManager.getAdProperties(this.adsContext) != null ? VideoAdManager.getAdProperties(this.adsContext).getAdUnitId() : null)) {
            return;
        }

        NetworkUtils networkUtils = NetworkUtils.getInstance();
        Logger.info(VideoAdManagerLogTag.getTag(), "onAdFailedToLoad()", LogCategory.MANAGER, "Ad failed to load with connection type " + networkUtils.getConnectionType() + " and error " + errorCode + " and properties: " + VideoAdManager.getAdProperties(this.adsContext));

        if (DevSettings.isEnabled()) {
            ToastUtils.showToast((CharSequence)("Failed to load ad with error code " + errorCode));
        }

        // Properties are cleared before forwarding, so listeners see no current ad.
        VideoAdManager.setAdProperties(this.adsContext, (VideoAdInfo)null);
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdOpened() {
        // Unlike the load callbacks, this forwards first and does the bookkeeping afterwards.
        super.onAdOpened();

        VideoAdInfo properties = VideoAdManager.getAdProperties(this.adsContext);
        Logger.info(VideoAdManagerLogTag.getTag(), "onAdOpened()", LogCategory.MANAGER, "Video ad has been opened. Ad id: " + (properties != null ? properties.getAdUnitId() : null));
        // The last-ad time is saved on both open and close, so the stored value ends as the close
        // time.
        VideoAdManager.getLastAdTimeStore(this.adsContext).save(VideoAdManager.getClock(this.adsContext).currentTimeMillis());
        this.adsContext.handleAdOpened();
        VideoAdStateListener listener = VideoAdManager.getStateListener(this.adsContext);
        if(listener != null) {
            listener.onVideoAdOpened();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Logger.info(VideoAdManagerLogTag.getTag(), "onAdClosed()", LogCategory.MANAGER, "Video ad has been closed.");
        this.adsContext.setAdState(VideoAdState.STOPPED);
        VideoAdManager.getLastAdTimeStore(this.adsContext).save(VideoAdManager.getClock(this.adsContext).currentTimeMillis());
        VideoAdStateListener listener = VideoAdManager.getStateListener(this.adsContext);

        if(listener != null) {
            listener.onVideoAdClosed();
        }

        // The state listener is cleared after it is notified, so it receives no further events
        // unless it is set again.
        VideoAdManager.setStateListener(this.adsContext, (VideoAdStateListener)null);
    }
}
