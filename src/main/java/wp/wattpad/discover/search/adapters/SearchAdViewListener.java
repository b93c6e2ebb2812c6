/*
 * Handles load events for one search-result ad. A loaded ad is shown; a failed one causes the
 * whole row container to be emptied and its padding removed, so that no blank gap is left in the
 * list.
 */
package wp.wattpad.discover.search.adapters;

import android.view.View;
import android.view.ViewGroup;

import wp.wattpad.ads.display.DisplayAdView;
import wp.wattpad.ads.display.DisplayAdViewListener;

public class SearchAdViewListener extends DisplayAdViewListener
{
    final android.widget.ArrayAdapter<?> adapter;
    final DisplayAdView adView;
    final View container;

    public SearchAdViewListener(android.widget.ArrayAdapter<?> adapter, DisplayAdView adView, View container)
    {
        this.adapter = adapter;
        this.adView = adView;
        this.container = container;
    }

    @Override
    public void onAdLoaded()
    {
        adView.showAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Lets the base listener handle the failure before the row is cleared.
        super.onAdFailedToLoad(errorCode);

        ((ViewGroup) container).removeAllViews();
        // Removing the views alone would leave the row's padding as an empty strip.
        container.setPadding(0, 0, 0, 0);
    }
}
