/*
 * Receives a loaded display ad for a RecommendedStoriesInterstitialView. It stores the ad on the
 * view, adds it to the given container, and shows it a single time when the interstitial is
 * visible.
 */
package wp.wattpad.reader.interstitial.views;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import wp.wattpad.ads.display.DisplayAdView;

class RecommendedStoriesAdLoadListener
    implements wp.wattpad.reader.interstitial.ads.listeners.DisplayAdLoadListener
{

    final RecommendedStoriesAdSetup adSetup;
    final ViewGroup adContainer;

    RecommendedStoriesAdLoadListener(RecommendedStoriesAdSetup adSetup, ViewGroup adContainer)
    {
        this.adSetup = adSetup;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded(wp.wattpad.util.functional.Either<DisplayAdView, MoPubView> ad, wp.wattpad.ads.display.DisplayAdSize adSize)
    {
        // Each load replaces both stored ad references with the two sides of the Either, dropping
        // any earlier ad.
        adSetup.interstitialView.displayAdView = ad.getLeft();
        adSetup.interstitialView.moPubView = ad.getRight();
        if (adSetup.interstitialView.moPubView != null)
        {
            RecommendedStoriesInterstitialView.access$2800(adSetup.interstitialView, adSetup.interstitialView.moPubView, adSize);
        }
        View adView = (View)(ad.isLeft() ? ad.getLeft() : ad.getRight());
        // Only a view without a parent is added, because Android throws if a child that already
        // has a parent is added again.
        if (adView.getParent() == null)
        {
            adContainer.addView(adView);
        }
        // show() runs at most once per view, guarded by displayAdShown. An invisible interstitial
        // or a null displayAdView skips it here.
        if (!adSetup.interstitialView.displayAdShown && adSetup.interstitialView.interstitialVisible && adSetup.interstitialView.displayAdView != null)
        {
            adSetup.interstitialView.displayAdView.show();
            adSetup.interstitialView.displayAdShown = true;
        }
    }
}
