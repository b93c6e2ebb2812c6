package wp.wattpad.ads;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.RequestConfig;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Calls one ad click URL with a plain GET; the ad server counts the click. A failure is only
 * logged.
 */
class AdRequestRunnable implements Runnable
{
    private final String url;

    AdRequestRunnable(NativeAdManager<?> manager, String url)
    {
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            AppState.getAppComponent().getConnectionUtils().request(RequestConfig.CachePolicy.NO_HTTP_CACHE, url, null,
                    RequestConfig.Method.GET, RequestConfig.ResponseType.STRING);
        }
        catch (ConnectionException e)
        {
            Logger.warn(NativeAdManager.logTag, "postAdRequest()", LogCategory.MANAGER, "Failed to call " + url + ": " + e.getMessage());
        }
    }
}
