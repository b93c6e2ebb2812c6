/*
 * Receives the outcome of a native ad request and writes it straight into the owning ad module's
 * fields. A loaded ad gets a new bound ad view, an optional close button and a module update
 * callback; a failure only sets a flag.
 */
package wp.wattpad.discover.home.ui.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.mopub.nativeads.NativeAd;

import wp.wattpad.ads.nativelight.mopub.MoPubNativeLightAdView;
import wp.wattpad.ads.nativelight.mopub.MoPubNativeLightAdListener;
import wp.wpbeta.R;

class NativeLightAdListener implements MoPubNativeLightAdListener {

    final NativeLightAdModule holder;
    final Activity activity;

    NativeLightAdListener(NativeLightAdModule holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {

        holder.adView = new MoPubNativeLightAdView(activity);
        holder.adView.bind(nativeAd);

        // The close button is added only for closeable configs whose vector drawable could be
        // created, and the module itself handles its clicks.
        if (holder.adConfig.isCloseable()) {

            VectorDrawableCompat closeDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_ad_close, null);
            if (closeDrawable != null) {
                // close view
                holder.closeButton = (ImageView) LayoutInflater.from(activity).inflate(R.layout.native_light_ad_home_view_close, holder.adView, false);
                holder.closeButton.setImageDrawable(closeDrawable);
                holder.closeButton.setOnClickListener(holder);
                holder.adView.addView(holder.closeButton);
            }
        }

        // The listener is told only after the ad view and any close button are in place, so an
        // update shows the complete ad.
        if (null != holder.moduleListener) {
            holder.moduleListener.onModuleUpdated();
        }
    }

    @Override
    public void onAdFailed() {
        holder.adFailed = true;
    }
}
