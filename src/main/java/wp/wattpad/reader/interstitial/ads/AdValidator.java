package wp.wattpad.reader.interstitial.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

import wp.wattpad.ads.display.DisplayAdType;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

public class AdValidator {

    /**
     * Checks if there is space to show the ad.
     * @param activity context which the ad happens to be showing on
     * @param shouldShow whether or not this ad should be shown
     * @return true if there is enough space to show the ad, otherwise false
     */
    boolean canShowAd(Context activity, boolean shouldShow) {
        // Landscape always refuses, even when shouldShow is false.
        if (UiHelper.isLandscapeMode(activity)) {
            return false;
        }

        // With shouldShow false the width checks are skipped and the ad is allowed. With true they
        // apply.
        if (!shouldShow) {
            return true;
        }

        int peekSpacePx = activity.getResources().getDimensionPixelSize(R.dimen.reader_interstitial_peek_size);
        int bannerWithSpacingPx = peekSpacePx + DisplayAdType.BANNER.getAdSize().getWidthInPixels(activity);
        int boxWithSpacingPx = peekSpacePx + DisplayAdType.BOX.getAdSize().getWidthInPixels(activity);

        // Passes if a banner plus the peek space fits the screen width. Otherwise a box plus the
        // peek space must fit the width and the screen must be at least 550 dp tall.
        if (bannerWithSpacingPx <= UiHelper.getScreenWidthPx(activity)) {
            return true;
        } else if (boxWithSpacingPx <= UiHelper.getScreenWidthPx(activity)
                && UiHelper.getScreenHeightPx(activity) >= UiHelper.dpToPx(550.0F)) {
            return true;
        }

        return false;
    }

    /**
     * Checks if the content ad is valid. An ad is valid if it has a headline and body
     * @param ad the ad we want to validate
     * @return true if the ad is valid, false otherwise
     */
    public boolean hasContent(NativeContentAd ad) {
        // A null headline or body makes the ad invalid; empty strings still pass.
        return ad.getHeadline() != null && ad.getBody() != null;
    }
}
