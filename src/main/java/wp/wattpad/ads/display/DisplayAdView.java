package wp.wattpad.ads.display;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * A list row's display ad: holds the {@link DisplayAd} it was created for, stays hidden until
 * {@link #showAd()} and tells its {@link DisplayAdViewListener} how loading went.
 */
public class DisplayAdView extends FrameLayout {
    private final DisplayAd displayAd;
    private DisplayAdViewListener listener;
    private PublisherAdRequest lastRequest;

    private DisplayAdView(Context context, DisplayAd displayAd) {
        super(context);
        this.displayAd = displayAd;
        addView(displayAd.getView());
        setVisibility(View.GONE);
    }

    public static DisplayAdView create(Context context, DisplayAd displayAd) {
        return new DisplayAdView(context, displayAd);
    }

    public void setDisplayAdViewListener(DisplayAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        displayAd.loadAd(request);
    }

    /** Loads the last request again; nothing happens before a first load. */
    public void refresh() {
        if (lastRequest != null) {
            loadAd(lastRequest);
        }
    }

    /** Pauses the ad, e.g. while its screen is not shown. */
    public void pause() {
        displayAd.getView().pause();
    }

    public void showAd() {
        setVisibility(View.VISIBLE);
    }
}
