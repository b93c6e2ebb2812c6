/*
 * Stores the ad server endpoint from a remote config object in session-scoped preferences and
 * reads it back. When nothing is stored, it falls back to the URL from UrlManager.getAdzUrl().
 */
package wp.wattpad.ads;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class NativeAdServerConfig
{
  private static final String logTag = "allegory";
  private final PreferenceStore prefs;
  
  public NativeAdServerConfig(PreferenceStore prefs)
  {
    this.prefs = prefs;
  }
  
  public void configure(JSONObject config)
  {
    String adServerUrl = JsonUtils.getStringOrDefault(config, "ad_server_endpoint", null);
    // A config without "ad_server_endpoint" leaves any stored URL unchanged rather than clearing
    // it.
    if (adServerUrl != null)
    {
      this.prefs.putString(PreferenceStore.Scope.SESSION, "nasc_native_ad_server_url", adServerUrl);
      Logger.info(logTag, "configure()", LogCategory.OTHER, "Native ad server url updated to " + adServerUrl);
    }
  }
  
  public String getAdServerUrl()
  {
    return this.prefs.getString(PreferenceStore.Scope.SESSION, "nasc_native_ad_server_url", UrlManager.getAdzUrl());
  }
}
