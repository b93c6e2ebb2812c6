package wp.wattpad.reader.interstitial;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.reader.interstitial.model.AuthorInterstitial;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.StoryListInterstitial;
import wp.wattpad.reader.interstitial.model.UserListInterstitial;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Fetches from the server the interstitial shown after a part (a list of stories or of users) and
 * keeps it, by part id, for the reader to show between that part and the next.
 */
public class InterstitialManager {

    static final String LOG_TAG = InterstitialManager.class.getSimpleName();

    private static InterstitialManager instance;

    /** Told that loading more of an interstitial's items has finished, whatever came back. */
    public interface LoadCallback {
        void onLoadFinished();
    }

    /** The fetched interstitials, by the id of the part they follow. */
    final Map<String, BaseInterstitial> interstitials = new ConcurrentHashMap<>();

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
                }
            } catch (RuntimeException e) {
                Logger.warn(LOG_TAG, "requestInterstitial()", LogCategory.NETWORK, "No interstitial for part " + part.getId() + ": " + e.getMessage());
            }
        });
    }

    /** The interstitial fetched for the part at the index, else null. */
    public BaseInterstitial getInterstitial(Story story, int partIndex) {
        return interstitials.get(story.getParts().get(partIndex).getId());
    }

    /** A list of stories, of users, or of the story's writer's other stories; null for a type shown nowhere yet. */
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
        return null;
    }
}
