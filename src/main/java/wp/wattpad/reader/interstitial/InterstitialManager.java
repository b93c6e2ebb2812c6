package wp.wattpad.reader.interstitial;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;

import wp.wattpad.AppState;
import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.ads.adzerk.tracking.AdFactory;
import wp.wattpad.ads.video.VideoAdEventListener;
import wp.wattpad.ads.video.VideoAdInfo;
import wp.wattpad.ads.video.custom.CustomVideoAdLoader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.reader.interstitial.core.models.InterstitialProperties;
import wp.wattpad.reader.interstitial.core.parsers.InterstitialParser;
import wp.wattpad.reader.interstitial.model.AuthorInterstitial;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial;
import wp.wattpad.reader.interstitial.model.PromotedInterstitial;
import wp.wattpad.reader.interstitial.model.StoryListInterstitial;
import wp.wattpad.reader.interstitial.model.SubscriptionInterstitial;
import wp.wattpad.reader.interstitial.model.UserListInterstitial;
import wp.wattpad.reader.interstitial.parsing.parser.InterstitialParserChain;
import wp.wattpad.reader.interstitial.video.models.CustomVideoAdInterstitial;
import wp.wattpad.reader.interstitial.video.parsers.*;
import wp.wattpad.requests.ApiRequest;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Fetches from the server the interstitial shown after a part (a list of stories or of users) and
 * keeps it, by part id, for the reader to show between that part and the next.
 */
public class InterstitialManager {

    static final String LOG_TAG = InterstitialManager.class.getSimpleName();

    private static InterstitialManager instance;

    /** Reads the video ad interstitials (direct-sold, programmatic and mobile). */
    private static final InterstitialParserChain videoAdParsers;

    static {
        AdParser adParser = new AdParser();
        videoAdParsers = new InterstitialParserChain(Collections.<InterstitialParser>singletonList(new VideoAdInterstitialParser(
                new CustomVideoAdInterstitialParser(new CustomVideoAdParser(), new CustomLegacyVideoAdParser(), adParser),
                new ProgrammaticVideoAdInterstitialParser(new ProgrammaticVideoAdParser(), new ProgrammaticLegacyVideoAdParser(), adParser),
                new MobileVideoAdInterstitialParser(new MobileVideoAdParser(), adParser))));
    }

    /** Told that loading more of an interstitial's items has finished, whatever came back. */
    public interface LoadCallback {
        void onLoadFinished();
    }

    /** The fetched interstitials, by the id of the part they follow. */
    final Map<String, BaseInterstitial> interstitials = new ConcurrentHashMap<>();

    /** The impression ids of the interstitials whose click was counted. */
    private final Set<String> clicked = ConcurrentHashMap.newKeySet();

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /** Fetches the interstitial that follows the part, unless it is here already. */
    public void requestInterstitial(Part part, Story story, boolean displayShownOnLoad, int navAmount) {
        if (interstitials.containsKey(part.getId())) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            try {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("story_id", story.getId());
                params.put("part_id", part.getId());
                JSONObject data = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(
                        UrlUtils.addQueryParams(UrlManager.getInterstitialsUrl(), params), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                BaseInterstitial interstitial = data == null ? null : parseInterstitial(data, story);
                if (interstitial != null) {
                    interstitials.put(part.getId(), interstitial);
                    if (interstitial instanceof EndOfStoryInterstitial) {
                        DownloadManager.getInstance().execute(new ApiRequest(UrlManager.getRecommendedStoriesUrl(), HttpMethod.GET, null,
                                BaseNetworkRequest.Priority.LEVEL_4, false, null, ResponseType.JSON_OBJECT, new ShareStoryCallback(this, part.getId())));
                    }
                    if (interstitial instanceof CustomVideoAdInterstitial) {
                        loadVideoAd(part, story, (CustomVideoAdInterstitial) interstitial);
                    }
                }
            } catch (RuntimeException e) {
                Logger.warn(LOG_TAG, "requestInterstitial()", LogCategory.NETWORK, "No interstitial for part " + part.getId() + ": " + e.getMessage());
            }
        });
    }

    /**
     * Loads the direct-sold video that the interstitial plays; when it fails to load the
     * interstitial is dropped, so nothing is shown in its place.
     */
    void loadVideoAd(Part part, Story story, CustomVideoAdInterstitial interstitial) {
        Ad ad = interstitial.getAdzerkProperties();
        CustomVideoAdLoader loader = new CustomVideoAdLoader(AppState.getContext(), interstitial.getVideoAd(), story,
                AppState.getAppComponent().vastResolver(), ad.getImpressionUrls(), ad.getClickUrls(), ad.getEvents());
        AppState.getAppComponent().videoAdManager().loadAd(new VideoAdInfo(story.getId(), interstitial.getAdUnitId()), loader, new VideoAdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitials.remove(part.getId(), interstitial);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Counts a click on the kept interstitial with the impression id: its ad's click urls are hit, once. */
    public void trackClick(String impressionId) {
        for (BaseInterstitial interstitial : interstitials.values()) {
            if (interstitial.getImpressionId().equals(impressionId) && clicked.add(impressionId)) {
                Set<HttpUrl> clickUrls = new LinkedHashSet<>();
                for (String url : interstitial.getClickUrls()) {
                    HttpUrl parsed = HttpUrl.parse(url);
                    if (parsed != null) {
                        clickUrls.add(parsed);
                    }
                }
                new AdFactory(AppState.getAppComponent().connectionUtils(), Schedulers.io()).createAd(new LinkedHashSet<>(), clickUrls).trackClick();
            }
        }
    }

    /** The interstitial fetched for the part at the index, else null. */
    public BaseInterstitial getInterstitial(Story story, int partIndex) {
        return interstitials.get(story.getParts().get(partIndex).getId());
    }

    /** A list of stories, of users, the story's writer's other stories, a promoted story, a subscription prompt, the end-of-story share panel, or a video ad; null for a type shown nowhere yet. */
    static BaseInterstitial parseInterstitial(JSONObject data, Story story) {
        String type = data.optString("type");
        if (BaseInterstitial.Type.RECOMMENDED_STORIES.getLabel().equals(type)) {
            return new StoryListInterstitial(data, null);
        }
        if (BaseInterstitial.Type.FULL_PAGE_AUTHOR.getLabel().equals(type)) {
            return new AuthorInterstitial(story, new WattpadUser(data.optJSONObject("user")), data, null);
        }
        if (BaseInterstitial.Type.RECOMMENDED_USERS.getLabel().equals(type)) {
            return new UserListInterstitial(data, null);
        }
        // The share panel after a story's last part; its stories are fetched once it is kept.
        if (BaseInterstitial.Type.END_OF_STORY_SHARE.getLabel().equals(type)) {
            return new EndOfStoryInterstitial(null);
        }
        if (BaseInterstitial.Type.PROMOTED_STORY.getLabel().equals(type) || BaseInterstitial.Type.PROMOTED_STORY_WITH_USER.getLabel().equals(type)) {
            return new PromotedInterstitial(BaseInterstitial.Type.PROMOTED_STORY.getLabel().equals(type)
                    ? BaseInterstitial.Type.PROMOTED_STORY : BaseInterstitial.Type.PROMOTED_STORY_WITH_USER, data);
        }
        // A subscriber is not asked to subscribe.
        if (BaseInterstitial.Type.SUBSCRIPTION.getLabel().equals(type)) {
            return AppState.getAppComponent().subscriptionStatusHelper().isSubscribed() ? null : new SubscriptionInterstitial(data, null, null, null, null);
        }
        return videoAdParsers.parseInterstitial(InterstitialProperties.fromJson(data), data);
    }

    /** The interstitial after the part was drawn in the view. */
    public void logRendered(Story story, String partId, BaseInterstitialView view) {
        Logger.info(LOG_TAG, LogCategory.OTHER, "Rendered interstitial after part " + partId + " of story " + story.getId());
    }

    /** The interstitial picked for the part could not be served: it is dropped. */
    public void logFailedServe(Part part) {
        Logger.warn(LOG_TAG, "logFailedServe()", LogCategory.OTHER, "Failed to serve the interstitial after part " + part.getId());
        interstitials.remove(part.getId());
    }

    /** The interstitial after the part is on screen. */
    public void onInterstitialDisplayed(String partId) {
        Logger.info(LOG_TAG, LogCategory.OTHER, "Displayed interstitial after part " + partId);
    }
}
