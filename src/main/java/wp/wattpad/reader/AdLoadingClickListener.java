/*
 * Handles a tap on the reader's loading ad. When the ad carries an id, it logs the tap, opens the
 * profile screen for that id from the reader activity, and records the click against the current
 * story in ad slot one.
 */
package wp.wattpad.reader;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.ReaderLoadingAdManager;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class AdLoadingClickListener
    implements View.OnClickListener
{
    final ReaderActivity activity;

    final ReaderLoadingAdManager.ReaderLoadingAd ad;

    @Override
    public void onClick(View view)
    {
        // An ad with a null or empty id ignores the tap entirely, so no profile opens and no click
        // is recorded.
        if (!TextUtils.isEmpty(ad.getAdId()))
        {
            Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User tapped on loading ad in reader");
            activity.startActivity(ProfileActivity.newIntent(activity, ad.getAdId()));
            AppState.getAppComponent().readerLoadingAdManager().registerReaderLoadingClick(activity.story.getId(), NativeAdManager.AdSlot.slotOne);
        }
    }

    AdLoadingClickListener(ReaderActivity readeractivity, ReaderLoadingAdManager.ReaderLoadingAd loadingAd)
    {
        activity = readeractivity;
        ad = loadingAd;
    }
}
