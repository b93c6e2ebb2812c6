/*
 * Parses an interstitial that lists users. The title, the subtitle and each object in the "users"
 * array become UserItems held in a synchronized list, and an optional ad container's Ad replaces
 * the ad parsed from JSON. UserItem keeps its avatar URL and username fixed. Its description,
 * colour, follow state and counts can be refreshed from a WattpadUser, and the follow state alone
 * can also be changed through setFollowing.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.container.AdContainer;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;

public class UserListInterstitial extends BaseInterstitial {

    private final AdContainer adContainer;
    private String title;
    private String subtitle;
    private List<UserItem> users;

    public UserListInterstitial(JSONObject obj, AdContainer ad) {
        super(obj);

        title = JsonUtils.getStringOrDefault(obj, "title", (String) null);
        subtitle = JsonUtils.getStringOrDefault(obj, "subtitle", (String) null);

        // getItems hands out this same synchronized list, so callers that iterate it must lock on
        // it.
        users = Collections.synchronizedList(new ArrayList<>());
        JSONArray list = JsonUtils.getJsonArrayOrDefault(obj, "users", (JSONArray) null);

        if(list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = JsonUtils.getJsonObjectOrDefault(list, i, (JSONObject) null);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the JSON array.
                if(o != null) {
                    UserItem p = new UserItem(o);
                    users.add(p);
                }
            }
        }

        this.adContainer = ad;
        // Without a container, the ad parsed from JSON stays in place; with one, the container's
        // Ad replaces it.
        if(ad != null) {
            setAd(ad.getAd());
        }
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }

    @Override
    public List<UserItem> getItems() {
        return users;
    }

    public AdContainer getAd() {
        return adContainer;
    }

    public static class UserItem extends Item {
        private final String avatarUrl;
        private final String username;
        private String highlightColour;
        private String description;
        private boolean following;
        private  int numFollowers;
        private  int numStoriesPublished;

        public UserItem(JSONObject obj) {
            avatarUrl = JsonUtils.getStringOrDefault(obj, "avatarUrl", (String) null);
            username = JsonUtils.getStringOrDefault(obj, "username", (String) null);
            description = JsonUtils.getStringOrDefault(obj, "description", (String) null);
            highlightColour = JsonUtils.getStringOrDefault(obj, "highlight_colour", "#000000");
            following = JsonUtils.getBooleanOrDefault(obj, "following", false);
            // Counts default to -1 when absent, so a missing value is not read as zero.
            numFollowers = JsonUtils.getIntOrDefault(obj, "numFollowers", -1);
            numStoriesPublished = JsonUtils.getIntOrDefault(obj, "numStoriesPublished", -1);
            setPromoted(JsonUtils.getBooleanOrDefault(obj, "promoted", false));
            setCaption(JsonUtils.getStringOrDefault(obj, "caption", (String) null));
        }

        public String getAvatarUrl() { return avatarUrl; }
        public String getUsername() { return username; }
        public String getDescription() { return description; }
        public boolean isFollowing() { return following; }
        public void setFollowing(boolean following) { this.following = following; }
        public int getNumFollowers() { return numFollowers; }
        public int getNumStoriesPublished() { return numStoriesPublished; }

        /**
         * Refreshes the mutable fields from the given user. The avatar URL, username, promoted
         * flag and caption keep their parsed values.
         */
        public void updateFromUser(WattpadUser u) {
            highlightColour = u.getHighlightColour();
            description = u.getDescription();
            following = u.isFollowing();
            numFollowers = u.getNumFollowers();
            numStoriesPublished = u.getNumStoriesPublished();
        }
    }
}
