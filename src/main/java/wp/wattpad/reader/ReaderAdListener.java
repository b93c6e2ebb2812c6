package wp.wattpad.reader;

import android.content.Context;

import wp.wattpad.AppState;
import wp.wattpad.ads.AdLoader;
import wp.wattpad.advertising.AdResponse;
import wp.wattpad.util.UiHelper;

class ReaderAdListener implements AdLoader.Listener<AdResponse.Ad> {
  final ReaderActivity activity;
  
  /**
   * Creates a new instance of the ReaderAdListener class.
   * 
   * @param host
   *      The ReaderActivity instance this class needs to listen for ad events from.
   */
  ReaderAdListener(ReaderActivity host) {
    this.activity = host;
  }
  
  @Override
  public void onAdLoaded(AdResponse.Ad ad) {
    // The ad is shown only to a live activity in portrait. Otherwise the ad manager is told it
    // went unshown, with its flight ID.
    if (!activity.isFinishing() && !activity.isDestroyed() && UiHelper.isPortraitMode((Context) activity)) {
      activity.showInterstitialAd(ad);
    } else {
      AppState.getInstance().getAdManager().onAdNotShown(activity.readerController.getAdController(), ad.getFlightId());
    }
  }
  
  @Override
  public void onAdFailed(AdLoader.LoadError error) {
    // do nothing
  }
  
}
