/*
 * Holds a fixed list of five subscription prompt variants and hands out one at random. Each
 * variant pairs title, keyword, subtitle and button strings with a background color and a
 * subscription source. The first three take one keyword and share the first subtitle and button
 * text. The last two, built with true, take two keywords and share the second subtitle and button
 * text.
 */
package wp.wattpad.reader.interstitial.subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wp.wpbeta.R;

public class SubscriptionVariantPicker {

    /**
     * Filled once in the constructor and never changed afterwards, so its size is always five.
     */
    private List<SubscriptionVariant> variants;

    public SubscriptionVariantPicker() {
        variants = new ArrayList<>();
        // Variants 1 to 3 differ only in title, keyword, background color and source; each one
        // gets its own INTERSTITIAL_AD_FREE source value.
        variants.add(new SubscriptionVariant(false, R.string.subscription_layout_title_var_1,
                R.string.subscription_layout_title_keyword_var_1,
                R.string.subscription_layout_subtitle_var_1, R.string.subscription_layout_button_var_1,
                R.color.subscription_background_var_1,
                wp.wattpad.ads.subscription.model.SubscriptionSource.INTERSTITIAL_AD_FREE_1));
        variants.add(new SubscriptionVariant(false, R.string.subscription_layout_title_var_2,
                R.string.subscription_layout_title_keyword_var_2,
                R.string.subscription_layout_subtitle_var_1, R.string.subscription_layout_button_var_1,
                R.color.subscription_background_var_2,
                wp.wattpad.ads.subscription.model.SubscriptionSource.INTERSTITIAL_AD_FREE_2));
        variants.add(new SubscriptionVariant(false, R.string.subscription_layout_title_var_3,
                R.string.subscription_layout_title_keyword_var_3,
                R.string.subscription_layout_subtitle_var_1, R.string.subscription_layout_button_var_1,
                R.color.subscription_background_var_3,
                wp.wattpad.ads.subscription.model.SubscriptionSource.INTERSTITIAL_AD_FREE_3));
        // A leading true comes with a second title keyword argument, so these constructor calls
        // pass seven values instead of six. Each uses an INTERSTITIAL_SUPPORT source.
        variants.add(new SubscriptionVariant(true, R.string.subscription_layout_title_var_4,
                R.string.subscription_layout_title_keyword_var_4_1,
                R.string.subscription_layout_title_keyword_var_4_2,
                R.string.subscription_layout_subtitle_var_2, R.string.subscription_layout_button_var_2,
                R.color.subscription_background_var_4,
                wp.wattpad.ads.subscription.model.SubscriptionSource.INTERSTITIAL_SUPPORT_1));
        variants.add(new SubscriptionVariant(true, R.string.subscription_layout_title_var_5,
                R.string.subscription_layout_title_keyword_var_5_1,
                R.string.subscription_layout_title_keyword_var_5_2,
                R.string.subscription_layout_subtitle_var_2, R.string.subscription_layout_button_var_2,
                R.color.subscription_background_var_5,
                wp.wattpad.ads.subscription.model.SubscriptionSource.INTERSTITIAL_SUPPORT_2));
    }

    public SubscriptionVariant pickRandom() {
        // A new Random is created on every call. nextInt(5) returns 0 to 4, so each variant has an
        // equal one-in-five chance per pick, independent of earlier picks.
        final int rand = new Random().nextInt(variants.size());
        return variants.get(rand);
    }

}
