/*
 * Fills an ad-request JSON object for a story and a placement. It derives a keyword list from the
 * story's category, the video-ad configuration, feature flags and subscription state. It then
 * writes zone, ad type, event and story-property data into the first entry of the request's
 * placements array. The same request object is changed in place and returned, and it is logged
 * whether or not building succeeded.
 */
package wp.wattpad.ads.request;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.ads.adzerk.AdzerkEvent;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.models.Category;
import wp.wattpad.models.Language;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.Clock;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.db.LanguagesDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class AdRequestBuilder
{
	/**
	 * Every id listed here is appended, in order, to the placement's adTypes array.
	 */
	private static final int[] adTypeIds = { 318 };
	public static final Companion Companion = new Companion(null);
	private final Clock clock;
	private final LanguagesDbAdapter languagesDbAdapter;
	private final WpFeaturesManager wpFeaturesManager;
	private final SubscriptionStatusHelper subscriptionManager;
	private final VideoAdManagerConfiguration videoAdManagerConfiguration;

	public AdRequestBuilder(LanguagesDbAdapter languagesDbAdapter, VideoAdManagerConfiguration videoAdManagerConfiguration, SubscriptionStatusHelper subscriptionManager, WpFeaturesManager wpFeaturesManager, Clock clock)
	{
		Intrinsics.checkParameterIsNotNull(languagesDbAdapter, "languagesDbAdapter");
		Intrinsics.checkParameterIsNotNull(videoAdManagerConfiguration, "videoAdManagerConfiguration");
		Intrinsics.checkParameterIsNotNull(subscriptionManager, "subscriptionManager");
		Intrinsics.checkParameterIsNotNull(wpFeaturesManager, "wpFeaturesManager");
		Intrinsics.checkParameterIsNotNull(clock, "clock");
		this.languagesDbAdapter = languagesDbAdapter;
		this.videoAdManagerConfiguration = videoAdManagerConfiguration;
		this.subscriptionManager = subscriptionManager;
		this.wpFeaturesManager = wpFeaturesManager;
		this.clock = clock;
	}

	public JSONObject constructPostRequestBody(Story story, NativeAdManager.Placement adPlacement, JSONObject request)
	{
		Intrinsics.checkParameterIsNotNull(story, "story");
		Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
		Intrinsics.checkParameterIsNotNull(request, "request");
		// The request should hold a placements array whose first element is an object, because
		// that element receives all placement data at the end of the try block. The top-level
		// keywords go on the request itself.
		JSONArray placements = JsonUtils.getJsonArrayOrDefault(request, "placements", (JSONArray) null);
		JSONObject placement = JsonUtils.getJsonObjectOrDefault(placements, 0, (JSONObject) null);
		String categoryName = null;
		try
		{
			if (story.getDetails().hasCategory())
			{
				StoryDetails storyDetails = story.getDetails();
				Intrinsics.checkExpressionValueIsNotNull(storyDetails, "story.details");
				// categoryName stays null when the story has no category or the lookup finds none.
				// That leaves both the keyword list and the storyCategory array without a
				// category.
				Category category = CategoryManager.getCategoryById(storyDetails.getCategory());
				if (category != null)
				{
					categoryName = category.getEnglishName();
					CharSequence charSequence = categoryName;
					// An empty English name is logged and replaced with the category's plain name,
					// which may itself be empty, and the later length checks then skip it.
					if (charSequence == null || charSequence.length() == 0)
					{
						Logger.log(AdRequestLog.getTag(), LogCategory.MANAGER, "Category1 EnglishValue is empty with categoryId: " + category.getId(), true);
						categoryName = category.getName();
					}
				}
			}
			JSONArray keywords = new JSONArray();
			CharSequence charSequence = categoryName;
			if (charSequence != null && charSequence.length() != 0)
			{
				keywords.put(categoryName);
			}
			// Both sold-video flags are read up front but only matter when isSoldVideoAllowed
			// accepts the current time. JSONArray keeps duplicates, so with both flags on, the
			// keywords gain five entries, with sold-video-land twice.
			boolean soldVideoEnabled = videoAdManagerConfiguration.isSoldVideoEnabled();
			boolean soldVideoPortEnabled = videoAdManagerConfiguration.isSoldVideoPortEnabled();
			if (videoAdManagerConfiguration.isSoldVideoAllowed(clock.now()))
			{
				if (soldVideoEnabled)
				{
					keywords.put("sold-video-ima");
					keywords.put("sold-video-land");
				}
				if (soldVideoPortEnabled)
				{
					keywords.put("sold-video-port");
					keywords.put("sold-video-v2-ima");
					keywords.put("sold-video-land");
				}
			}
			// The interstitial keyword depends only on programmatic video being enabled plus its
			// feature flag, not on isProgrammaticVideoAllowed. clock.now() is read again here,
			// separately from the sold-video check.
			if (videoAdManagerConfiguration.isProgrammaticVideoEnabled())
			{
				if (videoAdManagerConfiguration.isProgrammaticVideoAllowed(clock.now()))
				{
					keywords.put("programmatic-video-dfp");
				}
				if (wpFeaturesManager.isEnabled(WpFeaturesManager.Feature.MOBILE_INTERSTITIALS))
				{
					keywords.put("mobile-interstitial-mopub");
				}
			}
			if (wpFeaturesManager.isEnabled(WpFeaturesManager.Feature.NATIVE_DFP_ADS))
			{
				keywords.put("native-light-dfp");
				keywords.put("native-light-mopub");
			}
			if (subscriptionManager.isSubscribed())
			{
				keywords.put("subscription");
			}
			request.put("keywords", keywords);
			JSONArray zoneIds = new JSONArray();
			zoneIds.put(adPlacement.getPlacementId());
			JSONArray adTypes = new JSONArray();
			for (int adTypeId : adTypeIds)
			{
				adTypes.put(adTypeId);
			}
			JSONArray eventIds = new JSONArray();
			// Id 2 is always sent, and the six AdzerkEvent ids are added only when programmatic
			// video is enabled, so the array holds either one or seven ids.
			eventIds.put(2);
			if (videoAdManagerConfiguration.isProgrammaticVideoEnabled())
			{
				eventIds.put(AdzerkEvent.START.getId());
				eventIds.put(AdzerkEvent.FIRST_Q.getId());
				eventIds.put(AdzerkEvent.MID.getId());
				eventIds.put(AdzerkEvent.THIRD_Q.getId());
				eventIds.put(AdzerkEvent.COMPLETE.getId());
				eventIds.put(AdzerkEvent.FIVE_SECONDS_VIEWED.getId());
			}
			JSONObject properties = new JSONObject();
			JSONArray storyCategoryArray = new JSONArray();
			CharSequence charSequence2 = categoryName;
			if (charSequence2 != null && charSequence2.length() != 0)
			{
				storyCategoryArray.put(categoryName);
			}
			JSONArray storyTags = new JSONArray();
			StoryDetails storyDetails = story.getDetails();
			Intrinsics.checkExpressionValueIsNotNull(storyDetails, "story.details");
			List<String> tags = storyDetails.getTags();
			// Tags are capped at the first 20 in list order. For example, 35 tags yield entries 0
			// through 19, while 5 tags are all copied.
			int tagCount = Math.min(tags.size(), 20);
			for (int i = 0; i < tagCount; i++)
			{
				storyTags.put(tags.get(i));
			}
			LanguagesDbAdapter languagesDbAdapter = this.languagesDbAdapter;
			StoryDetails storyDetailsForLanguage = story.getDetails();
			Intrinsics.checkExpressionValueIsNotNull(storyDetailsForLanguage, "story.details");
			Language storyLanguage = languagesDbAdapter.getLanguage(storyDetailsForLanguage.getLanguage());
			// storyLanguage is left out when the adapter finds no language for the story's
			// language value.
			if (storyLanguage != null)
			{
				properties.put("storyLanguage", storyLanguage.getName());
			}
			properties.put("storyId", story.getId());
			Part part = story.getCurrentPart();
			// A story without a current part throws NullPointerException here. Only JSONException
			// is caught, so it reaches the caller with the request partly filled.
			if (part == null)
			{
				Intrinsics.throwNpe();
			}
			properties.put("partId", part.getId());
			properties.put("storyCategory", storyCategoryArray);
			properties.put("storyTags", storyTags);
			properties.put("storyAuthor", story.getAuthor());
			if (story.getDetails().hasRating())
			{
				StoryDetails storyDetailsForRating = story.getDetails();
				Intrinsics.checkExpressionValueIsNotNull(storyDetailsForRating, "story.details");
				// The rating is stored in its string form, and only when hasRating() reports one.
				properties.put("storyRating", String.valueOf(storyDetailsForRating.getRating()));
			}
			// Each put returns the same JSONObject, which allows the chain. This is the only write
			// to the placement entry, so a failure before it leaves placement data unset.
			placement.put("divName", "azk98276").put("zoneIds", zoneIds).put("adTypes", adTypes).put("properties", properties).put("eventIds", eventIds);
		}
		catch (JSONException e)
		{
			// JSON errors are logged and swallowed. The request is still returned and may hold
			// keywords already set but no placement data.
			Logger.logWithMethod(AdRequestLog.getTag(), "constructPostRequestBody()", LogCategory.MANAGER, "Failure creating POST body: " + e.getMessage());
		}
		Logger.logWithMethod(AdRequestLog.getTag(), "constructPostRequestBody()", LogCategory.MANAGER, "Request POST body: " + request);
		return request;
	}

	public static final class Companion
	{
		private Companion()
		{
		}

		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}
	}
}
