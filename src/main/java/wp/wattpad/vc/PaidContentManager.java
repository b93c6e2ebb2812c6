/*
 * Wraps VirtualCurrencyApi calls as lazy RxJava Singles for spending currency on a part or a whole
 * story, reporting a billing Purchase, reading balances and listing SKUs, and turns SKU metadata
 * plus billing SkuDetails into sorted InAppCurrencyProduct lists. A story's purchase status is
 * built by zipping a paid-content metadata fetch with a lookup of the story's author, and statuses
 * are kept in a five-entry LRU cache keyed by Story. The constructor registers the manager with
 * LoginUtils so that logout empties that cache. Helper classes in the package reach the cache,
 * user API and currency API through the static accessors.
 */
package wp.wattpad.vc;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleOnSubscribe;
import java.util.Collections;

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

public final class PaidContentManager implements LoginUtils.Listener {
    /**
     * Holds at most five statuses, least recently used evicted first, matched by Story
     * equals/hashCode; read by getStoryPurchaseStatus, handed to helpers through getCache, and
     * emptied by clearCache and onLogout.
     */
    private final LruCache<Story, StoryPurchaseStatus> cache;
    /**
     * Always an empty list; getAvailableSkus returns it when the SKU fetch fails, so the caller
     * gets no SKUs rather than an error.
     */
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

    public static final VirtualCurrencyApi getVcApi(PaidContentManager manager) {
        return manager.vcApi;
    }

    // useCache defaults to true when bit 2 of the mask is set
    public static Single getStoryPurchaseStatus$default(PaidContentManager manager, Story story, boolean useCache, int mask, Object marker) {
        return manager.getStoryPurchaseStatus(story, (mask & 2) != 0 ? true : useCache);
    }

    /**
     * Nothing is sent here: PurchasePartCallable only runs when the Single is subscribed, and
     * every subscription issues a new spend call.
     */
    public final Single<VirtualCurrencyApi.SpendResult> purchasePart(String storyId, String partId, String currencyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(currencyId, "currencyId");
        VirtualCurrencyApi vcApi = this.vcApi;
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(currencyId, "currencyId");
        Single single = Single.fromCallable((Callable) new PurchasePartCallable(vcApi, storyId, partId, currencyId));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.fromCallable {\n  …eResponse.ERROR\n        }");
        return single;
    }

    /**
     * Same lazy pattern as purchasePart, spending on the whole story through
     * PurchaseStoryCallable.
     */
    public final Single<VirtualCurrencyApi.SpendResult> purchaseStory(String storyId, String currencyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(currencyId, "currencyId");
        VirtualCurrencyApi vcApi = this.vcApi;
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(currencyId, "currencyId");
        Single single = Single.fromCallable((Callable) new PurchaseStoryCallable(vcApi, storyId, currencyId));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.fromCallable {\n  …eResponse.ERROR\n        }");
        return single;
    }

    /**
     * Reports a billing Purchase through SendPurchaseCallable, run once per subscription.
     */
    public final Single<VirtualCurrencyApi.PurchaseResult> sendPurchase(Purchase purchase) {
        Intrinsics.checkParameterIsNotNull(purchase, "purchase");
        VirtualCurrencyApi vcApi = this.vcApi;
        Intrinsics.checkParameterIsNotNull(purchase, "purchase");
        Single single = Single.fromCallable((Callable) new SendPurchaseCallable(vcApi, purchase));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.fromCallable {\n  …sResponse.ERROR\n        }");
        return single;
    }

    /**
     * Balances arrive as a String-to-Integer map from FetchBalancesCallable, fetched anew on each
     * subscription.
     */
    public final Single<Map<String, Integer>> getBalances() {
        VirtualCurrencyApi vcApi = this.vcApi;
        Single single = Single.fromCallable((Callable) new FetchBalancesCallable(vcApi));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.fromCallable {\n  …) ?: emptyMap()\n        }");
        return single;
    }

    public PaidContentManager(VirtualCurrencyApi vcApi, ProfileStoriesFetcher userApi, LocaleManager localeManager, LoginUtils loginUtils) {
        Intrinsics.checkParameterIsNotNull(vcApi, "vcApi");
        Intrinsics.checkParameterIsNotNull(userApi, "userApi");
        Intrinsics.checkParameterIsNotNull(localeManager, "localeManager");
        Intrinsics.checkParameterIsNotNull(loginUtils, "loginUtils");
        this.vcApi = vcApi;
        this.userApi = userApi;
        this.localeManager = localeManager;
        this.cache = new LruCache<>(5);
        this.fallbackSkus = (List) Collections.emptyList();
        // Registering last, after every field is set, means onLogout can only ever run against a
        // fully built cache.
        loginUtils.addListener((LoginUtils.Listener) this);
    }

    public final Single<StoryPurchaseStatus> getStoryPurchaseStatus(Story story, boolean useCache) {
        Intrinsics.checkParameterIsNotNull(story, "story");
        CharSequence username = (CharSequence) story.getUsername();
        // A null or blank username fails fast with an error Single, since the author lookup below
        // needs it; no cache read or network call happens.
        if (username == null || StringsKt.isBlank(username)) {
            Single<StoryPurchaseStatus> error = Single.error((Throwable) new Exception("Story username is null or empty"));
            Intrinsics.checkExpressionValueIsNotNull(error, "Single.error(Exception(\"…rname is null or empty\"))");
            return error;
        }
        StoryPurchaseStatus cached = this.cache.get(story);
        // The cache is read when this method is called, not at subscription; useCache false skips
        // an existing entry and forces a fresh fetch.
        if (cached != null && useCache) {
            Single just = Single.just(cached);
            Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(cached)");
            return just;
        }
        VirtualCurrencyApi vcApi = this.vcApi;
        String storyId = story.getId();
        Intrinsics.checkExpressionValueIsNotNull(storyId, "story.id");
        List<Part> parts = story.getParts();
        Intrinsics.checkExpressionValueIsNotNull(parts, "story.parts");
        Iterable<Part> iterable = parts;
        // Part ids are gathered in story order; a story with no parts gives an empty list, which
        // makes the metadata request carry no parts parameter.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Part part : iterable) {
            Intrinsics.checkExpressionValueIsNotNull(part, "it");
            arrayList.add(part.getId());
        }
        List partIds = (List) arrayList;
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partIds, "partIds");
        SingleSource metadataSingle = Single.fromCallable(
                (Callable) new PaidContentMetadataCallable<>(vcApi, storyId, partIds));
        String storyUsername = story.getUsername();
        Intrinsics.checkExpressionValueIsNotNull(storyUsername, "story.username");
        // Single.create defers the author lookup by the story's username to
        // FetchStoryAuthorOnSubscribe, which also receives this manager.
        Single userSingle = Single.create((SingleOnSubscribe) new FetchStoryAuthorOnSubscribe(this, storyUsername));
        Intrinsics.checkExpressionValueIsNotNull(userSingle, "Single.create<WattpadUse…         })\n            }");
        // Combine the paid content metadata with the story author's details
        Single purchaseStatus = Single.zip(metadataSingle, (SingleSource) userSingle,
                (BiFunction) new StoryMetaCombiner(this, story));
        // zip subscribes to both sources and emits once both succeed; an error from either, such
        // as missing metadata, fails the whole status.
        Intrinsics.checkExpressionValueIsNotNull(purchaseStatus, "Single.zip(\n            …a\n            }\n        )");
        return purchaseStatus;
    }

    /**
     * Drops every cached status, so the next getStoryPurchaseStatus call fetches again even with
     * useCache true.
     */
    public final void clearCache() {
        this.cache.evictAll();
    }

    @Override
    public final void onLogout() {
        this.cache.evictAll();
    }

    @Override
    public final void onUserUpdated(WattpadUser user) {
        // Only the null check runs; a user update leaves the cache untouched, unlike logout.
        Intrinsics.checkParameterIsNotNull(user, "user");
    }

    /**
     * For each SkuMeta in order, the first SkuDetails with an equal sku is used; metas without a
     * match are dropped, duplicate metas give duplicate products, and the result is sorted by
     * InAppCurrencyProductComparator into a new list.
     */
    public final List<InAppCurrencyProduct> matchSkus(List<SkuMeta> skuMetas, List<? extends SkuDetails> skuDetails) {
        Intrinsics.checkParameterIsNotNull(skuMetas, "skuMetas");
        Intrinsics.checkParameterIsNotNull(skuDetails, "skuDetails");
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
                if (Intrinsics.areEqual((Object) ((SkuDetails) match).getSku(), (Object) skuMeta.getSku())) {
                    break;
                }
            }
            SkuDetails details = (SkuDetails) match;
            InAppCurrencyProduct product;
            if (details != null) {
                                Locale locale = this.localeManager.getLocale();
                Object[] args = {skuMeta.getValue()};
                // %d has no grouping flag, so a value of 1000 becomes "1000"; the locale from
                // LocaleManager decides only which digit characters are used.
                String format = String.format(locale, "%d", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
                product = new InAppCurrencyProduct(details, skuMeta.getCurrencyId(), skuMeta.getValue(), format, skuMeta.isFeatured());
            } else {
                product = null;
            }
            if (product != null) {
                arrayList.add(product);
            }
        }
        return CollectionsKt.sortedWith((Iterable) (List) arrayList, (Comparator) new InAppCurrencyProductComparator());
    }

    public final Single<List<SkuMeta>> getAvailableSkus() {
        VirtualCurrencyApi vcApi = this.vcApi;
        Single skus = Single.fromCallable((Callable) new SkuMetasCallable(vcApi));
        Intrinsics.checkExpressionValueIsNotNull(skus, "Single.fromCallable {\n  \u2026kus available\")\n        }");
        // Any error from the fetch is replaced with fallbackSkus, so subscribers never see this
        // Single fail.
        Single withFallback = skus.onErrorReturnItem(this.fallbackSkus);
        Intrinsics.checkExpressionValueIsNotNull(withFallback, "vcApi.getAvailableSkus()\u2026rReturnItem(fallbackSkus)");
        return withFallback;
    }
}
