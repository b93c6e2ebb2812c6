/*
 * Represents an interstitial holding a titled list of stories and an optional ad container. The
 * JSON constructor reads the title, the subtitle and each object in the "stories" array into
 * StoryItems. The protected constructor gives subclasses an empty list with no title and no
 * container, which they fill themselves. StoryItem parses one story entry and can later be
 * refreshed from a full Story.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.container.AdContainer;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;

/**
 * Interstitial holding a titled list of stories.
 */
public class StoryListInterstitial extends BaseInterstitial {
    private String title;
    private String subtitle;
    /**
     * Wrapped with Collections.synchronizedList, and getItems returns this very list. Callers
     * therefore share and mutate it in place, and must lock on it while iterating.
     */
    protected List<StoryItem> items;

    protected AdContainer adContainer;

    public StoryListInterstitial(JSONObject obj, AdContainer ad) {
        super(obj);

        title = JsonUtils.getStringOrDefault(obj, "title", (String) null);
        subtitle = JsonUtils.getStringOrDefault(obj, "subtitle", (String) null);

        items = Collections.synchronizedList(new ArrayList<>());
        JSONArray list = JsonUtils.getJsonArrayOrDefault(obj, "stories", (JSONArray) null);

        if(list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = JsonUtils.getJsonObjectOrDefault(list, i, (JSONObject) null);
                if(o != null) {
                    StoryItem p = new StoryItem(o);
                    items.add(p);
                }
            }
        }

        this.adContainer = ad;
        // When a container is given, its Ad replaces the ad parsed from JSON, so the impression
        // and click URL getters report the container's ad. Without one, the parsed ad stays.
        if(ad != null) {
            setAd(ad.getAd());
        }
    }

    protected StoryListInterstitial(String impression, Type type) {
        super(impression, type);
        items = Collections.synchronizedList(new ArrayList<>());

        // Subclasses assign their own container after this constructor runs.
        adContainer = null;
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }

    @Override
    public List<StoryItem> getItems() {
        return items;
    }

    public AdContainer getAd() {
        return adContainer;
    }

    public static class StoryItem extends Item {
        private String id;
        private String coverUrl;
        private String title;
        private String description;
        private String username;
        private String highlightColour;
        private int readCount;
        private int voteCount;
        private int commentCount;

        public StoryItem(JSONObject obj) {
            id = JsonUtils.getStringOrDefault(obj, "id", (String) null);
            title = JsonUtils.getStringOrDefault(obj, "title", (String) null);
            description = JsonUtils.getStringOrDefault(obj, "description", (String) null);
            // hasKey picks between the two keys. An entry that has "coverUrl" never falls back to
            // "cover", and an entry with neither key leaves coverUrl null.
            if (JsonUtils.hasKey(obj, "coverUrl")) {
                coverUrl = JsonUtils.getStringOrDefault(obj, "coverUrl", (String) null);
            } else {
                coverUrl = JsonUtils.getStringOrDefault(obj, "cover", (String) null);
            }

            JSONObject user = JsonUtils.getJsonObjectOrDefault(obj, "user", (JSONObject) null);
            if(user != null) {
                username = JsonUtils.getStringOrDefault(user, "name", (String) null);
            }
            // A missing colour falls back to "#000000" rather than null.
            highlightColour = JsonUtils.getStringOrDefault(obj, "highlight_colour", "#000000");
            // Counts default to -1 when absent, so a missing value can be told apart from a real
            // zero.
            readCount = JsonUtils.getIntOrDefault(obj, "readCount", -1);
            voteCount = JsonUtils.getIntOrDefault(obj, "voteCount", -1);
            commentCount = JsonUtils.getIntOrDefault(obj, "commentCount", -1);
            setPromoted(JsonUtils.getBooleanOrDefault(obj, "promoted", false));
            setCaption(JsonUtils.getStringOrDefault(obj, "caption", (String) null));
        }

        public String getId() { return id; }
        public String getCoverUrl() { return coverUrl; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getUsername() { return username; }
        public int getReadCount() { return readCount; }
        public int getVoteCount() { return voteCount; }
        public int getCommentCount() { return commentCount; }

        /**
         * Overwrites the title, description, user name, colour and the three counts from the given
         * Story. The id, cover URL, promoted flag and caption keep their parsed values. The
         * story's details and stats are dereferenced here, so they must be present.
         */
        public void updateFromStory(Story s) {
            title = s.getTitle();
            description = s.getDetails().getDescription();
            username = s.getUsername();
            highlightColour = s.getDetails().getHighlightColour();
            readCount = s.getStats().getReadCount();
            voteCount = s.getStats().getVoteCount();
            commentCount = s.getStats().getCommentCount();
        }
    }
}
