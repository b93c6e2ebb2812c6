package wp.wattpad.ads.container;

import wp.wattpad.ads.adzerk.properties.Ad;

/** Holds the ad served with an interstitial. */
public interface AdContainer {

    Ad getAd();
}
