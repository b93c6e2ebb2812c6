package wp.wattpad.ads.display;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * The sizes a display ad slot may be filled with.
 */
public enum DisplayAdType {
    BANNER(AdSize.BANNER),
    LEADERBOARD(AdSize.LEADERBOARD, AdSize.BANNER),
    BOX(AdSize.MEDIUM_RECTANGLE);

    private final AdSize[] adSizes;

    DisplayAdType(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    /** A leaderboard on screens at least 600dp wide, else a banner. */
    public static DisplayAdType forContext(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? LEADERBOARD : BANNER;
    }

    /** The size the slot is first filled with. */
    public AdSize getAdSize() {
        return adSizes[0];
    }
}
