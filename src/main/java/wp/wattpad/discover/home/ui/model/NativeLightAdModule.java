package wp.wattpad.discover.home.ui.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.ads.nativelight.mopub.MoPubNativeLightAdLoader;
import wp.wattpad.ads.nativelight.mopub.MoPubNativeLightAdView;
import wp.wattpad.discover.home.ui.adapters.ModuleRefreshListener;
import wp.wattpad.util.JsonUtils;

/**
 * A home module that shows one native light ad (through MoPub) between the story modules. Its data
 * holds the ad unit ("adUnitId") and whether the reader may close the ad ("closeable"). Nothing is
 * loaded for a subscriber, and a module whose ad is closed or failed takes no room.
 */
public class NativeLightAdModule extends DiscoverModule<Object> implements ListenableModule, View.OnClickListener {

    /** The ad unit and whether a close button is shown on the ad. */
    static class AdConfig {
        private final String adUnitId;
        private final boolean closeable;

        AdConfig(String adUnitId, boolean closeable) {
            this.adUnitId = adUnitId;
            this.closeable = closeable;
        }

        boolean isCloseable() {
            return closeable;
        }
    }

    /** Filled by parseJson, which runs from the base constructor: no initializers here. */
    AdConfig adConfig;
    MoPubNativeLightAdView adView;
    ImageView closeButton;
    ModuleRefreshListener moduleListener;
    boolean adFailed;
    private boolean closed;

    public NativeLightAdModule(ModuleType moduleType, JSONObject data) {
        super(moduleType, data);
    }

    @Override
    protected void parseJson(JSONObject data) {
        adConfig = new AdConfig(JsonUtils.getStringOrDefault(data, "adUnitId", null),
                JsonUtils.getBooleanOrDefault(data, "closeable", false));
    }

    @Override
    public void setListener(ModuleRefreshListener listener) {
        moduleListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (adConfig.adUnitId == null || AppState.getAppComponent().subscriptionStatusHelper().isSubscribed()) {
            adFailed = true;
            return;
        }
        new MoPubNativeLightAdLoader.Builder(activity, adConfig.adUnitId).withImage().withStaticNative()
                .withListener(new NativeLightAdListener(this, activity)).build().load();
    }

    /** The close button: the ad goes and the module takes no more room. */
    @Override
    public void onClick(View view) {
        closed = true;
        if (moduleListener != null) {
            moduleListener.onModuleUpdated();
        }
    }

    @Override
    public View bindView(View convertView, ViewGroup parent, LayoutInflater inflater, Context context) {
        FrameLayout container = new FrameLayout(context);
        if (adView != null && !adFailed && !closed) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
        return container;
    }

    @Override
    public int getViewType() {
        return ViewType.FOUR - 1;
    }

    @Override
    public List<Object> getStories() {
        return Collections.emptyList();
    }

    @Override
    protected void bindTitles(Context context, TextView title, TextView subtitle) {
    }

    @Override
    protected void onTitleClick(Context context) {
    }

    @Override
    protected void onAvatarClick(Context context) {
    }

    @Override
    protected void onChevronClick(Context context) {
    }

    @Override
    public void onStop() {
    }

    /** The ad network counts the ad's impressions itself. */
    @Override
    protected void trackView() {
    }
}
