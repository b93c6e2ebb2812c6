package wp.wattpad.discover.search.ads;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.search.model.SearchAdItem;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.functional.Either;

/**
 * Inserts ads for {@link SearchAdItem} into the supplied item list.
 *
 * @param <T> The type of data being wrapped along with the inserted ads.
 */
public class AdInserter<T>
{
    /**
     * Integer constants, not an enum. Only FIRST changes the first slot in isAdSlot; SECOND and
     * THIRD both start at 5.
     */
    public static final class InsertStrategy
    {
        /** First ad at position 3 (0 based), then one every 11 items. */
        public static final int FIRST = 1;

        /** First ad at position 5 (0 based), then one every 11 items. */
        public static final int SECOND = 2;

        /** First ad at position 5 (0 based), then one every 11 items. */
        public static final int THIRD = 3;

        private static final int[] VALUES = new int[] {FIRST, SECOND, THIRD};

        protected InsertStrategy()
        {
        }
    }

    private SubscriptionStatusHelper adManager;
    private WpFeaturesManager flags;

    public AdInserter(SubscriptionStatusHelper adManager, WpFeaturesManager flags)
    {
        this.adManager = adManager;
        this.flags = flags;
    }

    /**
     * Determines if we should insert an ad at the current position.
     *
     * @param index Position in the resulting list, counting the ads inserted so far.
     * @param insertStrategy Type of ad insertion strategy to apply.
     * @return true if we should insert an ad, false otherwise.
     */
    public boolean isAdSlot(int index, int insertStrategy)
    {
        // Positions are 0 based in the combined list of items and ads. FIRST gives slots 3, 14,
        // 25, ...; any other value gives 5, 16, 27, ...
        int insertIndex = (insertStrategy == InsertStrategy.FIRST
                            ? 3
                            : 5);
        int INSERTION_COUNT = 11;

        // Matches the first slot, then every 11th position after it. A negative index never
        // matches.
        return index == insertIndex || (index >= (INSERTION_COUNT + insertIndex) && (index - (INSERTION_COUNT + insertIndex)) % INSERTION_COUNT == 0);
    }

    /**
     * Iterates over input list, wrapping items and adding wrapped ads according to the strategy defined {@link InsertStrategy}.
     *
     * @param offset Index within the source collection that the items originated at.
     * @param insertStrategy Type of ad insertion strategy to apply.
     * @param items Items to insert ads among.
     * @return List of items wrapped with ad blocks.
     */
    public List<Either<T, SearchAdItem>> insertAds(int offset, int insertStrategy, List<T> items)
    {
        // Ads are inserted only when the feature is enabled and the user is not premium. Otherwise
        // the result is just the wrapped items.
        boolean adsAllowed = flags.isEnabled(WpFeaturesManager.Feature.DISPLAY_ADS) & !adManager.isPremium();

        // Wrap all items, and ads at insertion points
        List<Either<T, SearchAdItem>> result = new ArrayList<>();

        // Keep track of how many ad views we've inserted so we can add to the result index.
        int adsInserted = 0;
        int index = 0;

        while (index < items.size()) {
            // The position counts the ads already added, so spacing is measured in rows shown.
            // Example: offset 0, FIRST, five items gives item0, item1, item2, ad, item3, item4.
            if (adsAllowed && isAdSlot(offset + index + adsInserted, insertStrategy)) {
                // An ad always goes just before the item at that slot, so no ad is ever appended
                // after the last item.
                result.add(Either.right(new SearchAdItem()));
                ++adsInserted;
            }

            result.add(Either.left(items.get(index)));

            index++;
        }

        return result;
    }
}
