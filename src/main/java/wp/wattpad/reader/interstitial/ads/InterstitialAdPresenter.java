package wp.wattpad.reader.interstitial.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import wp.wattpad.AppState;
import wp.wattpad.ads.display.DisplayAdSize;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.events.ReaderEventListener;
import wp.wattpad.reader.interstitial.ads.callbacks.DisplayAdCallback;
import wp.wattpad.reader.interstitial.ads.callbacks.InterstitialAdListener;
import wp.wattpad.reader.interstitial.ads.callbacks.NativeAdCallback;
import wp.wattpad.reader.interstitial.ads.presenters.BannerAdPresenter;
import wp.wattpad.reader.interstitial.ads.presenters.NativeAdPresenter;
import wp.wattpad.reader.interstitial.data.ads.AdUnitData;
import wp.wattpad.reader.interstitial.data.ads.DisplayAdData;
import wp.wattpad.reader.interstitial.data.ads.NativeAdData;
import wp.wattpad.reader.interstitial.views.RowLimitedInterstitialView;
import wp.wattpad.util.DeviceUtils;
import wp.wpbeta.R;

/**
 * Decides whether and at what size an ad fits in the interstitial container. It caps the row
 * limiter to leave room for the ad, then loads the ad through the DFP (native) presenter or the
 * banner presenter.
 */
public class InterstitialAdPresenter implements InterstitialAdListener {

    private final AdValidator validator = new AdValidator();
    private Context context;
    private ViewGroup container;
    private View adView;
    private RowLimitedInterstitialView rowLimiter;
    private ReaderEventListener listener;
    private boolean shouldShow;
    private final NativeAdPresenter nativeAdPresenter;
    private final BannerAdPresenter bannerAdPresenter;

    public InterstitialAdPresenter(
            Story story,
            Context context,
            ViewGroup container,
            View adView,
            RowLimitedInterstitialView rowLimiter,
            ReaderEventListener listener,
            boolean shouldShow) {

        this.context = context;
        this.container = container;
        this.adView = adView;
        this.rowLimiter = rowLimiter;
        this.listener = listener;
        this.shouldShow = shouldShow;
        this.nativeAdPresenter = new NativeAdPresenter(context, AppState.getAppComponent().nativeAdManager(), this, validator, story);
        this.bannerAdPresenter = new BannerAdPresenter(context, this, AppState.getAppComponent().bannerAdManager(), story);
    }

    /**
     * Shows an ad based on the ad unit ids provided in the ad data
     *
     * @param adData   display ad data
     * @param isTop    whether this ad is being rendered at the top of the screen
     * @param callback receives a callback, if one was provided
     */
    public void showAd(DisplayAdData adData, boolean isTop,
                       DisplayAdCallback callback) {
        // When the validator refuses, nothing loads and the callback is never called.
        if (!validator.canShowAd(context, shouldShow)) {
            return;
        }

        // Only a top slot on a tablet tries LEADERBOARD; every other case tries BOX. Both fall
        // back to BANNER. If nothing fits, no ad loads and the callback is not called.
        if (isTop && DeviceUtils.isTablet()) {
            // canFitAd sets the row limit whenever it returns true, so the first size that fits
            // fixes the row count.
            if (canFitAd(DisplayAdSize.LEADERBOARD.getAdSize())) {
                showDisplayAd(DisplayAdSize.LEADERBOARD, adData, callback);
            } else if (canFitAd(DisplayAdSize.BANNER.getAdSize())) {
                showDisplayAd(DisplayAdSize.BANNER, adData, callback);
            }
        } else {
            if (canFitAd(DisplayAdSize.BOX.getAdSize())) {
                showDisplayAd(DisplayAdSize.BOX, adData, callback);
            } else if (canFitAd(DisplayAdSize.BANNER.getAdSize())) {
                showDisplayAd(DisplayAdSize.BANNER, adData, callback);
            }
        }
    }

    /**
     * Shows a native ad if there is room for it
     *
     * @param adData   native ad data
     * @param callback receives a callback, if one was provided
     */
    public void showNativeAd(NativeAdData adData, NativeAdCallback callback) {
        if (!validator.canShowAd(context, shouldShow)) {
            return;
        }

        int minContainerHeight = context.getResources().getDimensionPixelSize(R.dimen.native_light_view_interstitial_min_height);
        // Height left for rows after reserving the native ad's minimum height. Example: a 1200 px
        // container with a 400 px minimum leaves 800 px.
        int maxContainerHeight = container.getHeight() - minContainerHeight;
        int rowsToRender = rowLimiter.getRowsThatFit(maxContainerHeight);

        boolean canShowAd;

        // Zero or negative rows skip the ad and leave the previous row limit in place.
        if (rowsToRender > 0) {
            rowLimiter.setMaxRowsToRender(rowsToRender);
            canShowAd = true;
        } else {
            canShowAd = false;
        }

        if (canShowAd) {
            // DFP goes to nativeAdPresenter; every other network goes to bannerAdPresenter.
            if (adData.getAdNetwork() == AdUnitData.AdNetwork.DFP) {
                nativeAdPresenter.loadNativeAd(adData.getAdUnitId(), callback);
            } else {
                bannerAdPresenter.loadNativeAd(adData.getAdUnitId(), callback);
            }
        }
    }

    /**
     * Shows an ad based on the ad unit ids provided in the ad data
     *
     * @param displayAdType  the type of the ad used to choose the ad unit id.
     * @param adData         display ad data
     * @param interstitialAd callback to return the ad in case it was loaded.
     */
    private void showDisplayAd(DisplayAdSize displayAdType, DisplayAdData adData,
                               DisplayAdCallback interstitialAd) {
        String primaryAdUnitId = getPrimaryAdUnitId(displayAdType, adData);
        // Only non-DFP loads get a secondary id, and for LEADERBOARD it is null.
        if (adData.getAdNetwork() == AdUnitData.AdNetwork.DFP) {
            nativeAdPresenter.loadDisplayAd(primaryAdUnitId, displayAdType, interstitialAd);
        } else {
            String secondaryAdUnitId = getSecondaryAdUnitId(displayAdType, adData);
            bannerAdPresenter.loadDisplayAd(primaryAdUnitId, secondaryAdUnitId, displayAdType, interstitialAd);
        }
    }

    public void destroy() {
        // Only the banner presenter is torn down here.
        bannerAdPresenter.destroy();
    }

    /**
     * Checks whether the ad can fit on the screen, determined by the height and width of the ad
     *
     * @param displaySize the size of the ad
     * @return true if the ad can fit, false otherwise
     */
    private boolean canFitAd(AdSize displaySize) {
        int containerWidth = container.getWidth();
        // A too-wide ad is rejected before the row limit is touched.
        if (displaySize.getWidthInPixels(context) > containerWidth) {
            return false;
        }

        int minContainerHeight = context.getResources().getDimensionPixelSize(R.dimen.reader_interstitial_ad_label_height);
        // Height left for rows after the label and the ad. Example: a 1000 px container, a 40 px
        // label and a 250 px ad leave 710 px.
        int maxContainerHeight = container.getHeight() - minContainerHeight - displaySize.getHeightInPixels(context);

        int rowsToRender = rowLimiter.getRowsThatFit(maxContainerHeight);

        if (rowsToRender > 0) {
            rowLimiter.setMaxRowsToRender(rowsToRender);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the ad unit id for the ad size
     *
     * @param displaySize the ad's size
     * @param adData      display ad data
     * @return the ad unit id to use for the AdView
     */
    private String getPrimaryAdUnitId(DisplayAdSize displaySize, DisplayAdData adData) {
        switch (displaySize) {
            case BANNER:
                return adData.getBannerAdUnitId();
            case BOX:
                return adData.getBoxAdUnitId();
            case LEADERBOARD:
                return adData.getLeaderboardAdUnitId();
            default:
                // Any size other than these three uses the box id.
                return adData.getBoxAdUnitId();
        }
    }

    /**
     * Get the secondary ad unit id for banners and boxes
     *
     * @param displaySize the ad's size
     * @param adData      display ad data
     * @return the secondary ad unit id, or null for other sizes
     */
    private String getSecondaryAdUnitId(DisplayAdSize displaySize, DisplayAdData adData) {
        switch (displaySize) {
            case BANNER:
                return adData.getSecondaryBannerAdUnitId();
            case BOX:
                return adData.getSecondaryBoxAdUnitId();
            default:
                return null;
        }
    }

    @Override
    public void onResize() {
        // Uses the full container height, unlike canFitAd, which subtracts the label and ad
        // heights. The result is applied even when it is zero or less.
        int maxContainerHeight = container.getHeight();
        int rowsToRender = rowLimiter.getRowsThatFit(maxContainerHeight);
        rowLimiter.setMaxRowsToRender(rowsToRender);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            // The listener may be null; closing then does nothing.
            listener.lockOrientation();
        }
    }

    @Override
    public void showLabel() {
        adView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        // The cast truncates the dimension to whole pixels.
        int adLabelHeight = (int) context.getResources().getDimension(R.dimen.reader_interstitial_ad_label_height);
        params.height = adLabelHeight;
        adView.setLayoutParams(params);
    }
}
