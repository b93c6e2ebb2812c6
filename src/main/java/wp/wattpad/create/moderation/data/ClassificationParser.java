/*
 * Turns the server's classification JSON into story, part and image objects, reading every field
 * with a fallback value for when it is absent. story reads the cover image and hands each part
 * object to part, which reads its id, its images and whether it can be published; image reads a
 * URL and maps the result string.
 */
package wp.wattpad.create.moderation.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.ImageModerationResult;
import wp.wattpad.create.moderation.PartClassification;
import wp.wattpad.create.moderation.StoryClassification;
import wp.wattpad.util.JsonUtils;

/**
 * Reads story and part classification responses.
 */
public class ClassificationParser {

    public StoryClassification story(JSONObject json) {
        JSONObject cover = JsonUtils.getJsonObjectOrDefault(json, "cover", null);
        List<PartClassification> parts = new ArrayList<>();
        JSONArray array = JsonUtils.getJsonArrayOrDefault(json, "parts", null);
        // The null check in the loop condition makes an absent "parts" array give an empty list,
        // and entries read as null are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject part = JsonUtils.getJsonObjectOrDefault(array, i, null);
            if (part != null) {
                parts.add(part(part));
            }
        }
        return new StoryClassification(cover != null ? image(cover) : null, parts);
    }

    public PartClassification part(JSONObject json) {
        List<ImageClassification> images = new ArrayList<>();
        JSONArray array = JsonUtils.getJsonArrayOrDefault(json, "images", null);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject image = JsonUtils.getJsonObjectOrDefault(array, i, null);
            if (image != null) {
                images.add(image(image));
            }
        }
        // A part without an id gets an empty string, and one without can_publish counts as not
        // publishable.
        return new PartClassification(JsonUtils.getStringOrDefault(json, "id", ""), images,
                JsonUtils.getBooleanOrDefault(json, "can_publish", false));
    }

    private ImageClassification image(JSONObject json) {
        // An unknown or missing result becomes null through fromServerValue, which the status
        // checker's toStatus then treats as approved.
        return new ImageClassification(JsonUtils.getStringOrDefault(json, "url", null),
                ImageModerationResult.fromServerValue(JsonUtils.getStringOrDefault(json, "result", null)));
    }
}
