package wp.wattpad.report;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Keeps the fetched support tree under "support_tree", where loadSupportTree looks first. On
 * failure the stored tree (or the bundled one) stays in use.
 */
class SupportTreeFetchCallback implements NetworkRequestCallback
{
    @Override
    public void onSuccess(Object result)
    {
        if (result instanceof JSONObject)
        {
            AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.LIFETIME, "support_tree", result.toString());
        }
    }

    @Override
    public void onFailure(Object error)
    {
        Logger.warn(ReportManager.TAG, "fetchSupportTree", LogCategory.NETWORK, "Failed to fetch the support tree: " + error);
    }
}
