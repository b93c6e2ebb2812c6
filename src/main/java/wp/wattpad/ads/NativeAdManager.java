/*
 * Base for ad managers that talk to a native ad server. It queues request and fetch tasks per URL,
 * posts a JSON decision request, and turns the server's per-div decisions into flat JSON objects
 * for the caller. fetchAdContent reads the feature flag, server URL and connection from the app
 * component, and reports bad or failed responses through failureReporter as analytics events.
 * buildBasicRequestBody supplies a request skeleton with user and placement fields. The nested
 * types carry request state, failure reasons, slot numbers, placement ids and a listener interface
 * typed by T.
 */
package wp.wattpad.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.RequestConfig;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Request and fetch calls are each queued as a separate task on ThreadUtils, one task per name.
 */
public abstract class NativeAdManager<T>
{
  static final String logTag = "autobiography";
  /**
   * Protected and not final, so a subclass can replace it; every failure report in this class goes
   * through this field.
   */
  protected FailureReporter failureReporter = new FailureReporter();
  
  public void postAdRequest(String url)
  {
    // Null URLs are dropped silently, so postAdRequests can pass collections that contain nulls.
    if (url == null) {
      return;
    }
    // Returns at once; the request itself runs in the task handed to ThreadUtils.
    ThreadUtils.submit(new AdRequestRunnable(this, url));
  }
  
  public void postAdRequests(Collection<String> urls)
  {
    // The collection must not be null; each element still goes through postAdRequest's null check.
    Iterator localIterator = urls.iterator();
    while (localIterator.hasNext()) {
      postAdRequest((String)localIterator.next());
    }
  }
  
  public void postAdFetch(String url)
  {
    if (url == null) {
      return;
    }
    ThreadUtils.submit(new AdFetchRunnable(this, url));
  }
  
  public void postAdFetches(Collection<String> urls)
  {
    Iterator localIterator = urls.iterator();
    while (localIterator.hasNext()) {
      postAdFetch((String)localIterator.next());
    }
  }
  
  // Requests ad decisions for the given div names and collects the custom data of each complete decision.
  public JSONArray fetchAdContent(String contentId, JSONObject requestBody, String[] divNames)
  {
    // With the feature off, nothing is sent and no failure is reported, so the caller cannot tell
    // this null apart from a failed request.
    if (!AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.THIRD_PARTY_NATIVE_ADS_ENABLED)) {
      return null;
    }
    // Read fresh on every call, so a changed endpoint takes effect on the next fetch.
    String adServerUrl = AppState.getAppComponent().getAdServerConfig().getAdServerUrl();
    Logger.verbose(logTag, "fetchAdContent()", LogCategory.MANAGER, "url is " + adServerUrl);
    try
    {
      // POST_JSON with NO_HTTP_CACHE sends the body as JSON and bypasses the HTTP cache, so every
      // call reaches the server.
      JSONObject response = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(RequestConfig.CachePolicy.NO_HTTP_CACHE, adServerUrl, null, RequestConfig.Method.POST_JSON, RequestConfig.ResponseType.JSON_OBJECT, requestBody.toString());
      if (response == null)
      {
        Logger.warn(logTag, "fetchAdContent()", LogCategory.MANAGER, "Got a null response from the server");
        // No single div is to blame here, so all div names are joined with "|"; for example
        // {"top","bottom"} gives the ad_type "top|bottom".
        this.failureReporter.reportFailure(FailureReporter.FailureType.AD_FAILURE_TYPE_BAD_RESPONSE, TextUtils.join("|", divNames), null, contentId);
        return null;
      }
      JSONArray adContents = new JSONArray();
      JSONObject decisions = JsonUtils.getJsonObjectOrDefault(response, "decisions", (JSONObject)null);
      for (String divName : divNames)
      {
        // Decisions are keyed by div name, and a div with no decision is skipped without a failure
        // report.
        JSONObject decision = JsonUtils.getJsonObjectOrDefault(decisions, divName, (JSONObject)null);
        if (decision != null)
        {
          // flightId is read before validation so that a failure report can name it; a missing id
          // becomes the string "0".
          String flightId = String.valueOf(JsonUtils.getIntOrDefault(decision, "flightId", 0));
          // A decision that lacks any of these three keys is reported and skipped, and the
          // remaining divs are still processed.
          if ((!JsonUtils.hasKey(decision, "clickUrl")) || (!JsonUtils.hasKey(decision, "impressionUrl")) || (!JsonUtils.hasKey(decision, "contents")))
          {
            this.failureReporter.reportFailure(FailureReporter.FailureType.AD_FAILURE_TYPE_BAD_RESPONSE, divName, flightId, contentId);
          }
          else
          {
            String campaignId = String.valueOf(JsonUtils.getIntOrDefault(decision, "campaignId", 0));
            String creativeId = String.valueOf(JsonUtils.getIntOrDefault(decision, "creativeId", 0));
            String clickUrl = JsonUtils.getStringOrDefault(decision, "clickUrl", null);
            String impressionUrl = JsonUtils.getStringOrDefault(decision, "impressionUrl", null);
            JSONArray contents = JsonUtils.getJsonArrayOrDefault(decision, "contents", null);
            JSONArray events = JsonUtils.getJsonArrayOrDefault(decision, "events", null);
            // A complete decision whose contents array is empty is skipped and not reported.
            if ((contents != null) && (contents.length() > 0))
            {
              // Only the first content entry is used. The tracking fields are copied into its
              // data.customData object, which becomes the array entry; for example, a decision for
              // "top" with flightId 12 yields customData plus divName "top" and flightId "12".
              JSONObject customData = JsonUtils.getJsonObjectOrDefault(JsonUtils.getJsonObjectOrDefault(JsonUtils.getJsonObjectOrDefault(contents, 0, (JSONObject)null), "data", (JSONObject)null), "customData", (JSONObject)null);
              JsonUtils.putString(customData, "divName", divName);
              JsonUtils.putString(customData, "clickUrl", clickUrl);
              JsonUtils.putJsonArray(customData, "events", events);
              JsonUtils.putString(customData, "impressionUrl", impressionUrl);
              JsonUtils.putString(customData, "campaignId", campaignId);
              JsonUtils.putString(customData, "flightId", flightId);
              JsonUtils.putString(customData, "creativeId", creativeId);
              JsonUtils.addJsonObject(adContents, customData);
            }
          }
        }
      }
      return adContents;
    }
    catch (ConnectionException localConnectionException)
    {
      Logger.warn(logTag, "fetchAdContent()", LogCategory.MANAGER, "Connection exception while fetch ad response: " + localConnectionException.getMessage());
      // A timeout failure is reported only while the device is connected, and not for a
      // ServerSideErrorException whose error code is 622; any other connection error while online
      // is reported.
      if ((NetworkUtils.getInstance().isConnected()) && ((!(localConnectionException instanceof ServerSideErrorException)) || (((ServerSideErrorException)localConnectionException).getServerError().getErrorCode() != 622))) {
        this.failureReporter.reportFailure(FailureReporter.FailureType.AD_FAILURE_TYPE_TIME_OUT, TextUtils.join("|", divNames), null, contentId);
      }
      return null;
    }
  }
  
  public JSONObject buildBasicRequestBody()
  {
    // A logged-out user gives a null key, and org.json's put with a null value removes the key, so
    // the user object is then empty.
    WattpadUser localWattpadUser = AccountManager.getLoggedInUser();
    String userKey = localWattpadUser == null ? null : localWattpadUser.getUserKey();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("time", System.currentTimeMillis());
      JSONObject user = new JSONObject();
      user.put("key", userKey);
      localJSONObject.put("user", user);
      JSONObject placement = new JSONObject();
      // The same fixed network and site ids are sent on every request.
      placement.put("networkId", 9660).put("siteId", 70310);
      placement.put("consent", new JSONObject().put("gdpr", true));
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(placement);
      localJSONObject.put("placements", localJSONArray);
    }
    catch (JSONException localJSONException)
    {
      // On a JSONException the partly built object is still returned.
      Logger.warn(logTag, "constructBasicRequestBody()", LogCategory.MANAGER, "Failure creating POST body: " + localJSONException.getMessage());
    }
    Logger.warn(logTag, "constructBasicRequestBody()", LogCategory.MANAGER, "Basic request POST body: " + localJSONObject);
    return localJSONObject;
  }
  
  public static class FailureReporter
  {
    /**
     * Adds ad_type and failure_type every time, then content_id and flight_id only when they are
     * non-empty. A flightId of "0" from a missing id is non-empty, so it is still sent.
     */
    public void reportFailure(FailureType failureType, String adType, String flightId, String contentId)
    {
      List localList = new ArrayList();
      localList.add(new EventParameter("ad_type", adType));
      localList.add(new EventParameter("failure_type", failureType.getValue()));
      if (!TextUtils.isEmpty(contentId)) {
        localList.add(new EventParameter("content_id", contentId));
      }
      if (!TextUtils.isEmpty(flightId)) {
        localList.add(new EventParameter("flight_id", flightId));
      }
      AnalyticsManager.getInstance().sendEvent("internal_dev", "ad", null, "failure", (EventParameter[])localList.toArray(new EventParameter[localList.size()]));
    }
    
    public static enum FailureType
    {
      AD_FAILURE_TYPE_BAD_RESPONSE("bad_response"),
      AD_FAILURE_TYPE_TIME_OUT("timeout"),
      AD_FAILURE_TYPE_INCOMPLETE_RENDER("incomplete_render");
      
      private final String value;
      
      private FailureType(String value)
      {
        this.value = value;
      }
      
      public String getValue()
      {
        return this.value;
      }
    }
  }
  
  public static class KeyedAdRequest
    extends AdRequest
  {
    private Set<String> extraKeys = new HashSet();
    
    public KeyedAdRequest(String name, Set<String> includedKeys, Set<String> excludedKeys)
    {
      super(name, includedKeys, excludedKeys);
    }
    
    @Override
    public void markFinished()
    {
      super.markFinished();
    }
    
    @Override
    public boolean isFinished()
    {
      return super.isFinished();
    }
  }
  
  /**
   * Holds one named request with included and excluded key sets; both flags start false and can
   * only be set to true.
   */
  public static class AdRequest
  {
    private Set<String> excludedKeys;
    private boolean finished;
    private Set<String> includedKeys;
    private boolean loaded;
    private String name;
    
    public AdRequest(String name, Set<String> includedKeys, Set<String> excludedKeys)
    {
      this.name = name;
      this.includedKeys = includedKeys;
      this.excludedKeys = excludedKeys;
      this.loaded = false;
      this.finished = false;
    }
    
    public Set<String> getExcludedKeys()
    {
      return this.excludedKeys;
    }
    
    public Set<String> getIncludedKeys()
    {
      return this.includedKeys;
    }
    
    public boolean isFinished()
    {
      return this.finished;
    }
    
    public boolean isLoaded()
    {
      return this.loaded;
    }
    
    public void markFinished()
    {
      this.finished = true;
    }
    
    public void markLoaded()
    {
      this.loaded = true;
    }
  }
  
  public static enum AdFailureReason
  {
    AD_FREE_EXPERIENCE,
    NO_PROMOTED_CONTENT,
    FAILED_PROMOTED_STORY_FETCH,
    FAILED_PROMOTED_USER_FETCH;
  }
  
  public static final class AdSlot
  {
    public static final int slotFour = 4;
    public static final int slotOne = 1;
    public static final int slotThree = 3;
    public static final int slotTwo = 2;
    private static final int[] slotValues = { slotOne, slotTwo, slotThree, slotFour };
    
    protected AdSlot() {}
  }
  
  public static enum Placement
  {
    /**
     * Each placement maps to a fixed numeric id, which getPlacementId returns.
     */
    FIRST_INTERSTITIAL(188215),
    LAST_INTERSTITIAL(188216),
    DEFAULT_INTERSTITIAL(126136),
    LIBRARY_PREFACE(149392),
    READING_LIST(127422),
    DISCOVER_STORY(126134),
    PREFACE(127424),
    STORY_DETAILS(127423);
    
    private final int placementId;
    
    private Placement(int placementId)
    {
      this.placementId = placementId;
    }
    
    public int getPlacementId()
    {
      return this.placementId;
    }
  }
  
  public static abstract interface AdListener<T>
  {
    public abstract void onAdFailed(AdFailureReason reason);
    
    public abstract void onAdLoaded(T ad);
  }
}
