/*
 * Parses a promoted interstitial that can carry an optional promoted story and an optional
 * promoted user. It also holds a body title and text, a button with its click URL, and an image
 * click URL. The base constructor reads the shared fields first, and the type passed in then
 * overrides the one parsed from JSON. The nested PromotedStory and PromotedUser are Items whose
 * promoted flag comes from their own JSON objects.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.List;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public class PromotedInterstitial extends BaseInterstitial {

    private PromotedStory story;
    private PromotedUser user;

    private String bodyTitle;
    private String bodyText;
    private String buttonText;

    private String buttonClickUrl;
    private String imageClickUrl;

    public PromotedInterstitial(Type type, JSONObject obj) {
        super(obj);

        // A missing "story" or "user" object leaves the matching field null, so getStory and
        // getUser can return null.
        JSONObject s = JsonUtils.getJsonObjectOrDefault(obj, "story", (JSONObject) null);
        if(s != null) {
            story = new PromotedStory(s);
        }

        JSONObject u = JsonUtils.getJsonObjectOrDefault(obj, "user", (JSONObject) null);
        if(u != null) {
            user = new PromotedUser(u);
        }

        bodyTitle = JsonUtils.getStringOrDefault(obj, "body_title", (String) null);
        bodyText = JsonUtils.getStringOrDefault(obj, "body_text", (String) null);
        buttonText = JsonUtils.getStringOrDefault(obj, "button_text", (String) null);
        buttonClickUrl = JsonUtils.getStringOrDefault(obj, "button_click_url", (String) null);
        imageClickUrl = JsonUtils.getStringOrDefault(obj, "image_click_url", (String) null);

        // Set last so the caller's type wins over the JSON "type" label read in the base
        // constructor. For example, passing PROMOTED_STORY_WITH_USER still applies even when the
        // label was absent and the base chose EMPTY.
        setType(type);
    }

    public PromotedStory getStory() {
        return story;
    }

    public PromotedUser getUser() {
        return user;
    }

   public String getBodyText() {
       return bodyText;
   }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonClickUrl() {
        return buttonClickUrl;
    }

    public String getBodyTitle() {
        return bodyTitle;
    }

    public String getImageClickUrl() { return imageClickUrl; }

    @Override
    public List<PromotedStory> getItems() {
        // Returns null rather than the promoted story; getStory gives that story.
        return null;
    }

    public static class PromotedStory extends Item {
        private String id;
        private String coverUrl;


        public PromotedStory(JSONObject obj) {
            id = JsonUtils.getStringOrDefault(obj, "id", (String)null);
            coverUrl = JsonUtils.getStringOrDefault(obj, "coverUrl", (String) null);
            // The flag defaults to false when "promoted" is absent.
            setPromoted(JsonUtils.getBooleanOrDefault(obj, "promoted", false));
        }

        public String getId() {
            return id;
        }
        public String getCoverUrl() { return coverUrl; }

    }

    public static class PromotedUser extends Item {
        private String username;
        private String avatarUrl;

        public PromotedUser(JSONObject obj) {
            username = JsonUtils.getStringOrDefault(obj, "username", (String)null);
            avatarUrl = JsonUtils.getStringOrDefault(obj, "avatarUrl", (String) null);

            setPromoted(JsonUtils.getBooleanOrDefault(obj, "promoted", false));
        }

        public String getUsername() { return username; }
        public String getAvatarUrl() { return avatarUrl; }
    }
}
