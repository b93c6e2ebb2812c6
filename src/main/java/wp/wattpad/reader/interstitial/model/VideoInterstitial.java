/*
 * Parses a video interstitial from JSON. It holds a YouTube video id, a preview image URL sized to
 * the given dimensions, a button with its click URL, and a video click URL taken from the "events"
 * array. There is no item list, so getItems returns null.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.reader.interstitial.ImageDimensions;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;

/**
 * Represents an in-story interstitial showing a video with a button.
 */
public class VideoInterstitial extends BaseInterstitial {

    private String imageUrl;
    private String youtubeId;
    private String buttonText;
    private String buttonClickUrl;
    private String videoClickUrl;

    public VideoInterstitial(JSONObject obj, ImageDimensions n) {
        super(obj);

        youtubeId = JsonUtils.getStringOrDefault(obj, "video_youtube_id", (String) null);
        String urlPrefix = JsonUtils.getStringOrDefault(obj, "image_url_prefix", (String) null);
        // The image URL stays null without a prefix, and the dimensions object is read only when a
        // prefix is present.
        if(urlPrefix != null) {
            imageUrl = UrlManager.getImageUrl(urlPrefix, n.getWidth(), n.getHeight());
        }
        buttonText = JsonUtils.getStringOrDefault(obj, "button_text", (String) null);
        buttonClickUrl = JsonUtils.getStringOrDefault(obj, "button_click_url", (String) null);

        JSONArray events = JsonUtils.getJsonArrayOrDefault(obj, "events", (JSONArray) null);
        if(events != null) {
            // Scans every event, so if several match, the last match's url wins. For example,
            // events with ids 1, 2, 2 keep the third event's url. An event without an id reads as
            // -1 and never matches, and with no match the video click URL stays null.
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = JsonUtils.getJsonObjectOrDefault(events, i, (JSONObject) null);
                if (e != null) {
                    // the event with id 2 carries the video click url
                    if (2 == JsonUtils.getIntOrDefault(e, "id", -1)) {
                        videoClickUrl = JsonUtils.getStringOrDefault(e, "url", (String) null);
                    }
                }
            }
        }
    }

    public String getImageUrl() { return imageUrl; }
    public String getYoutubeId() { return youtubeId; }
    public String getButtonText() { return buttonText; }
    public String getButtonClickUrl() { return buttonClickUrl; }
    public String getVideoClickUrl() { return videoClickUrl; }

    @Override
    public List<? extends Item> getItems() {
        return null;
    }
}
