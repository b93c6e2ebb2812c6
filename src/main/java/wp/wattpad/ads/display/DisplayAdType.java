package wp.wattpad.ads.display;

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
}
