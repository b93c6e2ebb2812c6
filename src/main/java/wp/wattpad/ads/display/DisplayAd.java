/*
 * Wraps a PublisherAdView configured once at construction. Builder gathers the required context
 * and ad unit id plus an optional size type and manual-impression flag, then build creates the
 * view, which loadAd later fills with a request.
 */
package wp.wattpad.ads.display;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import wp.wpbeta.R;

/**
 * Loads a Google Ad Manager display ad when its {@link #loadAd(PublisherAdRequest)} method is
 * called.
 */
public final class DisplayAd {
    private final PublisherAdView view;

    /**
     * Only Builder.build calls this. The view receives a fixed id, fills the parent's width and
     * wraps its height.
     */
    private DisplayAd(Context context, String adUnitId, boolean manualImpressionsEnabled, DisplayAdType adType) {
        PublisherAdView publisherAdView = new PublisherAdView(context);

        publisherAdView.setAdUnitId(adUnitId);
        publisherAdView.setManualImpressionsEnabled(manualImpressionsEnabled);
        publisherAdView.setId(R.id.display_ad);
        publisherAdView.setLayoutParams((ViewGroup.LayoutParams) new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // When no type was set, no ad sizes are assigned to the view.
        if (adType != null) {
            publisherAdView.setAdSizes(adType.getAdSizes());
        }
        this.view = publisherAdView;
    }

    public PublisherAdView getView() {
        return view;
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        view.loadAd(publisherAdRequest);
    }

    /**
     * Creates new instances of {@link DisplayAd}.
     */
    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private DisplayAdType adType;
        private boolean manualImpressionsEnabled;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public final Builder setAdType(DisplayAdType adType) {
            this.adType = adType;
            return this;
        }

        /**
         * The flag starts false and this method can only turn it on, so a Builder never disables
         * manual impressions once they are enabled.
         */
        public final Builder enableManualImpressions() {
            manualImpressionsEnabled = true;
            return this;
        }

        /**
         * Each call creates a new PublisherAdView from the current Builder state.
         */
        public final DisplayAd build() {
            return new DisplayAd(context, adUnitId, manualImpressionsEnabled, adType);
        }
    }
}
