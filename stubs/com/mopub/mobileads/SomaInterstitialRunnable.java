package com.mopub.mobileads;

/**
 * Stand-in for the step of Smaato's MoPub interstitial adapter that runs on its handler (served by
 * no registry): with no interstitial loaded there is nothing to show.
 */
class SomaInterstitialRunnable implements Runnable {

    SomaInterstitialRunnable(SomaInterstitialPostTask task) {
    }

    @Override
    public void run() {
    }
}
