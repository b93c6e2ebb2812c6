package wp.wattpad.vc;

import android.util.LruCache;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.vc.models.StoryPurchaseStatus;

/**
 * Entry point for currency purchases, balances, SKUs and story purchase status. It caches the
 * statuses of at most five stories.
 */
public final class PaidContentManager implements LoginUtils.Listener {
    private final LruCache<Story, StoryPurchaseStatus> cache;
    private final List<SkuMeta> fallbackSkus;
    private final VirtualCurrencyApi vcApi;
    private final ProfileStoriesFetcher userApi;
    private final LocaleManager localeManager;

    // Accessors used by the helper classes of this package
    public static final LruCache getCache(PaidContentManager manager) {
        return manager.cache;
    }

    public static final ProfileStoriesFetcher getUserApi(PaidContentManager manager) {
        return manager.userApi;
    }

    // useCache defaults to true when bit 2 of the mask is set
    public static io.b.report getStoryPurchaseStatus$default(PaidContentManager manager, Story story, boolean useCache, int mask, Object marker) {
        // If bit 2 is set, useCache is forced to true whatever value was passed. With a mask of 2
        // it is true, and with a mask of 0 the passed value is used.
        return manager.getStoryPurchaseStatus(story, (mask & 2) != 0 ? true : useCache);
    }

    public final io.b.report<VirtualCurrencyApi.PurchaseResponse> purchasePart(String storyId, String partId, String currencyId) {
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(partId, "partId");
        b.e.b.fable.b(currencyId, "currencyId");
        VirtualCurrencyApi vcApi = this.vcApi;
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(partId, "partId");
        b.e.b.fable.b(currencyId, "currencyId");
        io.b.report single = io.b.report.a((Callable) new PurchasePartCallable(vcApi, storyId, partId, currencyId));
        b.e.b.fable.a(single, "Single.fromCallable {\n  …eResponse.ERROR\n        }");
        return single;
    }

    public final io.b.report<VirtualCurrencyApi.PurchaseResponse> purchaseStory(String storyId, String currencyId) {
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(currencyId, "currencyId");
        VirtualCurrencyApi vcApi = this.vcApi;
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(currencyId, "currencyId");
        io.b.report single = io.b.report.a((Callable) new PurchaseStoryCallable(vcApi, storyId, currencyId));
        b.e.b.fable.a(single, "Single.fromCallable {\n  …eResponse.ERROR\n        }");
        return single;
    }

    public final io.b.report<VirtualCurrencyApi.SendPurchaseResponse> sendPurchase(Purchase purchase) {
        b.e.b.fable.b(purchase, "purchase");
        VirtualCurrencyApi vcApi = this.vcApi;
        b.e.b.fable.b(purchase, "purchase");
        io.b.report single = io.b.report.a((Callable) new SendPurchaseCallable(vcApi, purchase));
        b.e.b.fable.a(single, "Single.fromCallable {\n  …sResponse.ERROR\n        }");
        return single;
    }

    public final io.b.report<Map<String, Integer>> getBalances() {
        VirtualCurrencyApi vcApi = this.vcApi;
        io.b.report single = io.b.report.a((Callable) new FetchBalancesCallable(vcApi));
        b.e.b.fable.a(single, "Single.fromCallable {\n  …) ?: emptyMap()\n        }");
        return single;
    }

    public PaidContentManager(VirtualCurrencyApi vcApi, ProfileStoriesFetcher userApi, LocaleManager localeManager, LoginUtils loginUtils) {
        b.e.b.fable.b(vcApi, "vcApi");
        b.e.b.fable.b(userApi, "userApi");
        b.e.b.fable.b(localeManager, "localeManager");
        b.e.b.fable.b(loginUtils, "loginUtils");
        this.vcApi = vcApi;
        this.userApi = userApi;
        this.localeManager = localeManager;
        // LruCache keys on Story equality, so the cache holds at most five stories and evicts the
        // least recently used one first.
        this.cache = new LruCache<>(5);
        this.fallbackSkus = (List) b.a.report.a;
        // Registering as a listener is what lets onLogout empty the cache.
        loginUtils.addListener((LoginUtils.Listener) this);
    }

    public final io.b.report<StoryPurchaseStatus> getStoryPurchaseStatus(Story story, boolean useCache) {
        b.e.b.fable.b(story, "story");
        CharSequence username = (CharSequence) story.getUsername();
        // The author is looked up by username, so a null or blank username fails at once and makes
        // no request.
        if (username == null || b.i.description.a(username)) {
            io.b.report<StoryPurchaseStatus> error = io.b.report.a((Throwable) new Exception("Story username is null or empty"));
            b.e.b.fable.a(error, "Single.error(Exception(\"…rname is null or empty\"))");
            return error;
        }
        StoryPurchaseStatus cached = this.cache.get(story);
        // With useCache false the cached entry is ignored and a fresh fetch is made, even if an
        // entry exists.
        if (cached != null && useCache) {
            io.b.report just = io.b.report.a(cached);
            b.e.b.fable.a(just, "Single.just(cached)");
            return just;
        }
        VirtualCurrencyApi vcApi = this.vcApi;
        String storyId = story.getId();
        b.e.b.fable.a(storyId, "story.id");
        List<Part> parts = story.getParts();
        b.e.b.fable.a(parts, "story.parts");
        Iterable<Part> iterable = parts;
        Collection arrayList = new ArrayList(b.a.drama.a(iterable, 10));
        // Part ids are collected in story order. A story with no parts sends no parts filter.
        for (Part part : iterable) {
            b.e.b.fable.a(part, "it");
            arrayList.add(part.getId());
        }
        List partIds = (List) arrayList;
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(partIds, "partIds");
        io.b.allegory metadataSingle = (io.b.allegory) (io.b.report) new io.b.e.e.e.fantasy<>(
                (Callable) new PaidContentMetadataCallable<>(vcApi, storyId, partIds));
        String storyUsername = story.getUsername();
        b.e.b.fable.a(storyUsername, "story.username");
        io.b.report userSingle = io.b.report.a((io.b.version) new FetchStoryAuthorOnSubscribe(this, storyUsername));
        b.e.b.fable.a(userSingle, "Single.create<WattpadUse…         })\n            }");
        // Combine the paid content metadata with the story author's details
        io.b.report purchaseStatus = io.b.report.a(metadataSingle, (io.b.allegory) userSingle,
                (io.b.d.article) new PurchaseStatusZipFunction(this, story));
        b.e.b.fable.a(purchaseStatus, "Single.zip(\n            …a\n            }\n        )");
        return purchaseStatus;
    }

    public final void clearCache() {
        // After this, every status lookup fetches again.
        this.cache.evictAll();
    }

    @Override
    public final void onLogout() {
        // The cache is keyed by story, not by user. Clearing it stops one account's purchase
        // status from being shown to the next account.
        this.cache.evictAll();
    }

    @Override
    public final void onUserUpdated(WattpadUser user) {
        // A user update leaves cached statuses in place. Only logout clears them.
        b.e.b.fable.b(user, "user");
    }

    /**
     * Pairs each SkuMeta with the first SkuDetails that has the same sku. If skuDetails holds
     * duplicate skus, the first one wins. Metas with no match are dropped, so the result can be
     * shorter than skuMetas or empty.
     */
    public final List<InAppCurrencyProduct> matchSkus(List<SkuMeta> skuMetas, List<? extends SkuDetails> skuDetails) {
        b.e.b.fable.b(skuMetas, "skuMetas");
        b.e.b.fable.b(skuDetails, "skuDetails");
        Iterable<SkuMeta> iterable = skuMetas;
        Collection arrayList = new ArrayList();
        for (SkuMeta skuMeta : iterable) {
            Object match;
            Iterator it = skuDetails.iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                if (b.e.b.fable.a((Object) ((SkuDetails) match).getSku(), (Object) skuMeta.getSku())) {
                    break;
                }
            }
            SkuDetails details = (SkuDetails) match;
            InAppCurrencyProduct product;
            if (details != null) {
                b.e.b.narrative stringCompanion = b.e.b.narrative.a;
                Locale locale = this.localeManager.getLocale();
                Object[] args = {skuMeta.getValue()};
                // "%d" uses the manager's locale with no grouping. A value of 1500 becomes "1500",
                // written in that locale's digits.
                String format = String.format(locale, "%d", Arrays.copyOf(args, args.length));
                b.e.b.fable.a(format, "java.lang.String.format(locale, format, *args)");
                product = new InAppCurrencyProduct(details, skuMeta.getCurrencyId(), skuMeta.getValue(), format, skuMeta.isFeatured());
            } else {
                product = null;
            }
            if (product != null) {
                arrayList.add(product);
            }
        }
        // The result is sorted by InAppCurrencyProductComparator, not kept in skuMetas order.
        return b.a.drama.a((Iterable) (List) arrayList, (Comparator) new InAppCurrencyProductComparator());
    }

    public final io.b.report<List<SkuMeta>> getAvailableSkus() {
        VirtualCurrencyApi vcApi = this.vcApi;
        io.b.report skus = io.b.report.a((Callable) new FetchAvailableSkusCallable(vcApi));
        b.e.b.fable.a(skus, "Single.fromCallable {\n  \u2026kus available\")\n        }");
        // fallbackSkus is passed along with the fetched SKU list.
        io.b.report withFallback = skus.b(this.fallbackSkus);
        b.e.b.fable.a(withFallback, "vcApi.getAvailableSkus()\u2026rReturnItem(fallbackSkus)");
        return withFallback;
    }
}
