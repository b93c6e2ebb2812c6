/*
 * Carries a subscription interstitial made of the base fields parsed from JSON plus four
 * caller-supplied values: an ad configuration, an ad wall wrapper, a product offer and active
 * promo info. Each getter returns its value unchanged. There is no item list, so getItems returns
 * null.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.List;

import org.json.JSONObject;

import wp.wattpad.ads.subscription.AdvertisementWallWrapper;
import wp.wattpad.reader.interstitial.ads.model.AdConfig;
import wp.wattpad.ads.subscription.products.ProductOffer;
import wp.wattpad.util.promo.ActivePromoInfo;

public class SubscriptionInterstitial extends BaseInterstitial {


    private AdConfig ad;
    private final AdvertisementWallWrapper wrappedAd;
    private final ProductOffer priceInfo;
    private final ActivePromoInfo promoInfo;

    public SubscriptionInterstitial(JSONObject obj, AdConfig ad, AdvertisementWallWrapper adWallWrapper, ProductOffer priceInfo, ActivePromoInfo activePromoInfo) {
        super(obj);
        this.ad = ad;
        this.wrappedAd = adWallWrapper;
        this.priceInfo = priceInfo;
        this.promoInfo = activePromoInfo;
    }

    /**
     * Returns the AdConfig passed in, not the base Ad. getAdId and the URL getters still read the
     * ad parsed from JSON.
     */
    public AdConfig getAd() {
        return ad;
    }

    public AdvertisementWallWrapper getWrappedAd() {
        return wrappedAd;
    }

    public ProductOffer getPriceInfo() {
        return priceInfo;
    }

    public ActivePromoInfo getPromoInfo() {
        return promoInfo;
    }

    @Override
    public List<? extends Item> getItems() {
        return null;
    }
}
