/*
 * Builds a full-page author interstitial for the story being read. It keeps that story and its
 * author, plus the other stories parsed from the JSON "stories" array. The current story is left
 * out, so it is never listed as a recommendation for itself.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.container.AdContainer;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;

/**
 * Contains author page interstitial data.
 */
public class AuthorInterstitial extends StoryListInterstitial {
    private WattpadUser user;
    private Story story;

    public AuthorInterstitial(Story story, WattpadUser author, JSONObject obj, AdContainer ad) {
        super(UUID.randomUUID().toString(), Type.FULL_PAGE_AUTHOR);

        this.story = story;
        this.user = author;

        JSONArray list = JsonUtils.getJsonArrayOrDefault(obj, "stories", (JSONArray) null);
        if(list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = JsonUtils.getJsonObjectOrDefault(list, i, (JSONObject) null);
                if(o != null) {
                    StoryItem p = new StoryItem(o);
                    // Drops the entry whose id equals the open story's id. For example, stories A,
                    // B and C read while in B leave items A and C.
                    if (p.getId().equals(story.getId())) {
                        continue;
                    } else {
                        items.add(p);
                    }
                }
            }
        }

        // Set after the list is filled. With a null container the base ad stays unset, since the
        // protected super constructor parses no ad, so the ad getters return null or empty sets.
        this.adContainer = ad;
        if(ad != null) {
            setAd(ad.getAd());
        }
    }

    public WattpadUser getUser() { return user; }

    public Story getStory() { return story; }
}
