/*
 * Holds the current marketing banner and its dismissed flag, and keeps the banner's raw JSON in a
 * session-scoped preference so that a new manager restores it on construction. updateBanner parses
 * a new payload, swaps the banner in on the UI scheduler, and rewrites or clears the stored JSON.
 * isVisible and updateDismissedState derive visibility from whichever banner is current.
 */
package wp.wattpad.util.marketingbanner;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

public final class MarketingBannerManager
{
  private Banner banner;
  /**
   * updateBanner does not reset this flag, so it carries over to a replacement banner until
   * updateDismissedState runs again.
   */
  private boolean dismissed;
  private final BannerParser parser;
  private final PreferenceStore prefs;
  private final Scheduler uiScheduler;
  
  public MarketingBannerManager(BannerParser bannerParser, PreferenceStore preferenceStore, Scheduler scheduler)
  {
    Intrinsics.checkParameterIsNotNull(bannerParser, "parser");
    Intrinsics.checkParameterIsNotNull(preferenceStore, "prefs");
    Intrinsics.checkParameterIsNotNull(scheduler, "uiScheduler");
    this.parser = bannerParser;
    this.prefs = preferenceStore;
    this.uiScheduler = scheduler;
    String bannerJson = this.prefs.getString(PreferenceStore.Scope.SESSION, "pref_marketing_banner_json", null);
    this.banner = this.parser.parse(JsonUtils.jsonObjectFromString(bannerJson));
  }
  
  public static final void setBanner(MarketingBannerManager manager, Banner newBanner)
  {
    manager.banner = newBanner;
  }
  
  public final Banner getBanner()
  {
    return this.banner;
  }
  
  public final boolean isVisible()
  {
    return (this.banner != null) && (!this.dismissed);
  }
  
  public final void updateBanner(JSONObject json)
  {
    JSONObject localJSONObject = JsonUtils.getJsonObjectOrDefault(json, "marketing_banner", (JSONObject)null);
    Banner localBanner = this.parser.parse(localJSONObject);
    // The new banner is applied on the UI scheduler; the raw JSON is kept for the session
    Completable.fromAction(() -> setBanner(this, localBanner)).subscribeOn(this.uiScheduler).subscribe();
    // The preference is written synchronously, so it can already hold the new JSON while getBanner
    // still returns the old banner until the scheduled action runs.
    if (localJSONObject != null) {
      this.prefs.putString(PreferenceStore.Scope.SESSION, "pref_marketing_banner_json", localJSONObject.toString());
    } else {
      this.prefs.remove(PreferenceStore.Scope.SESSION, "pref_marketing_banner_json");
    }
  }
  
  public final void updateDismissedState()
  {
    Banner localBanner = this.banner;
    // Copies the banner's own dismissable flag, so a banner with dismissable false stays visible
    // after this call; with no banner the flag is false.
    this.dismissed = (localBanner != null) ? localBanner.getDismissable() : false;
  }
}
