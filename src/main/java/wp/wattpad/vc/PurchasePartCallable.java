package wp.wattpad.vc;

import wp.wattpad.util.UrlManager;

/** Buys one part of a story with the given currency. */
final class PurchasePartCallable extends SpendCurrencyCallable {
    PurchasePartCallable(VirtualCurrencyApi api, String storyId, String partId, String currencyId) {
        super(api, UrlManager.instance.getPartAccessUrl(VirtualCurrencyApi.getAccountManager(api).getLoginUserName(), storyId, partId), currencyId);
    }
}
