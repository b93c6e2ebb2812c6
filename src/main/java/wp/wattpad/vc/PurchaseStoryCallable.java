package wp.wattpad.vc;

import wp.wattpad.util.UrlManager;

/** Buys a whole story with the given currency. */
final class PurchaseStoryCallable extends SpendCurrencyCallable {
    PurchaseStoryCallable(VirtualCurrencyApi api, String storyId, String currencyId) {
        super(api, UrlManager.instance.getStoryAccessUrl(VirtualCurrencyApi.getAccountManager(api).getLoginUserName(), storyId), currencyId);
    }
}
