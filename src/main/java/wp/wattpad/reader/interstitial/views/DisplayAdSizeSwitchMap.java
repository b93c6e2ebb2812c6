/*
 * Static table indexed by DisplayAdType ordinal: BANNER gives 1, LEADERBOARD 2, BOX 3, and any
 * other constant keeps the default 0. It is built once, when the class is first used.
 */
package wp.wattpad.reader.interstitial.views;

class DisplayAdSizeSwitchMap
{

    static final int[] $SwitchMap$wp$wattpad$ads$display$DisplayAdSize = new int[wp.wattpad.ads.display.DisplayAdType.values().length];

    static
    {
        // A NoSuchFieldError for one constant is swallowed so that the remaining entries are still
        // set.
        try
        {
            $SwitchMap$wp$wattpad$ads$display$DisplayAdSize[wp.wattpad.ads.display.DisplayAdType.BANNER.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$wp$wattpad$ads$display$DisplayAdSize[wp.wattpad.ads.display.DisplayAdType.LEADERBOARD.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$wp$wattpad$ads$display$DisplayAdSize[wp.wattpad.ads.display.DisplayAdType.BOX.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }

    DisplayAdSizeSwitchMap()
    {
    }
}
