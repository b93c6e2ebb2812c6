/*
 * Watches for activities being destroyed. When the ad activity is really finishing and a listener
 * is set, it unregisters itself and reports the ad as closed.
 */
package wp.wattpad.ads.video.custom;

import android.app.Activity;
import android.app.Application;

import wp.wattpad.util.ActivityLifecycleListener;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Listens for an lifecycle event that will close the advertisement
 */
class AdCloseListener extends ActivityLifecycleListener {

    final CustomVideoAdLoader ad;
    final Application application;

    AdCloseListener(CustomVideoAdLoader ad, Application application) {
        this.ad = ad;
        this.application = application;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // isFinishing is false when the activity is destroyed for a configuration change such as
        // rotation, so a rotated ad is not reported as closed.
        if (activity instanceof NativeCustomVideoActivity && activity.isFinishing() && ad.videoAd != null) {
            Logger.info(CustomVideoAdLoader.TAG, "show()", LogCategory.OTHER, "Closing Custom Video ad: " + ad);

            // Unregistering before notifying means the close is reported at most once per
            // registration.
            application.unregisterActivityLifecycleCallbacks(this);
            ad.videoAd.onAdClosed();
        }
    }
}
