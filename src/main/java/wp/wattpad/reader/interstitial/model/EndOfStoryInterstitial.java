/*
 * Models the end-of-story share interstitial. Its type is fixed to END_OF_STORY_SHARE, and its
 * story list is supplied after construction. loadStories parses the "stories" array of a details
 * object and passes the parsed list, together with this interstitial, to a StoriesLoadedTask run
 * through ThreadUtils.execute. A Listener with a single onComplete callback can be attached
 * beforehand.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.container.AdContainer;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Contains end of story interstitial data.
 */
public class EndOfStoryInterstitial extends StoryListInterstitial {

    public interface Listener {
        void onComplete();
    }

    EndOfStoryInterstitial.Listener listener;

    public EndOfStoryInterstitial(AdContainer ad) {
        super(UUID.randomUUID().toString(), Type.END_OF_STORY_SHARE);

        this.adContainer = ad;
        if (ad != null) {
            setAd(ad.getAd());
        }
    }

    @Override
    public Type getType() {
        // Returns the constant whatever the stored type is, so a setType call does not change what
        // callers see.
        return Type.END_OF_STORY_SHARE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;

    }

    public void loadStories(JSONObject details) {
        // Builds a new list instead of adding to items directly. Array entries that are not JSON
        // objects are skipped, and a missing array gives an empty list.
        List<StoryListInterstitial.StoryItem> stories = new ArrayList<StoryListInterstitial.StoryItem>();

        JSONArray list = JsonUtils.getJsonArrayOrDefault(details, "stories", (JSONArray) null);

        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = JsonUtils.getJsonObjectOrDefault(list, i, (JSONObject) null);
                if (obj != null) {
                    stories.add(new StoryListInterstitial.StoryItem(obj));
                }
            }
        }

        ThreadUtils.execute(new StoriesLoadedTask(this, stories));
    }


}
