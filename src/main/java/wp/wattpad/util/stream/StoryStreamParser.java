/*
 * ResponseParser that turns a JSON response body into Story or MyStory objects. In single mode a
 * readable body never reaches the listener and the parsed story is the return value; in page mode
 * results flow only through the listener, ending with onFinished, and the method returns null. A
 * body that cannot be read, or that yields no JSON object, ends with onFinished(true, false) in
 * either mode.
 */
package wp.wattpad.util.stream;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.parsers.ResponseParser;

/**
 * Reads stories of the given type from a response. A single story body is returned as the story;
 * a page body hands each entry of its "stories" array and each of its other plain fields to the
 * listener, and returns null.
 */
public class StoryStreamParser implements ResponseParser<Object> {

    /**
     * Receives the stories and fields of a page as they are read.
     */
    public interface Listener {
        void onStory(Story story);

        void onStringField(String key, String value);

        void onFinished(boolean hadConnectionProblem, boolean wasCanceled);
    }

    private static final String LOG_TAG = "StoryStreamParser";

    private final Listener listener;
    private final boolean singleStory;
    private final BaseStory.StoryType storyType;
    private final String url;

    public StoryStreamParser(Listener listener, boolean singleStory, BaseStory.StoryType storyType, String url) {
        this.listener = listener;
        this.singleStory = singleStory;
        this.storyType = storyType;
        this.url = url;
    }

    @Override
    public Object parseHttpResponse(Response response) {
        JSONObject json;
        try {
            // An IOException while reading the body takes the same null path as a body that yields
            // no JSON object.
            json = JsonUtils.jsonObjectFromString(response.body().string());
        } catch (IOException e) {
            json = null;
        }
        // The listener is optional; each call to it in this method is guarded against null, and
        // wasCanceled is passed as false on both finishing paths.
        if (json == null) {
            Logger.error(LOG_TAG, LogCategory.NETWORK, "Could not read stories from " + url);
            if (listener != null) {
                listener.onFinished(true, false);
            }
            return null;
        }
        if (singleStory) {
            return newStory(json);
        }
        JSONArray stories = json.optJSONArray("stories");
        // A missing or non-array "stories" value skips the loop, and entries that are not objects
        // are skipped one by one.
        for (int i = 0; stories != null && i < stories.length(); i++) {
            JSONObject storyJson = stories.optJSONObject(i);
            if (storyJson != null && listener != null) {
                listener.onStory(newStory(storyJson));
            }
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // Only scalar fields reach onStringField, so an array "stories" is left out; for
            // example {"nextUrl":"x","total":3,"stories":[...]} gives nextUrl="x" and total="3".
            if (listener != null && !(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL) {
                listener.onStringField(key, String.valueOf(value));
            }
        }
        // Comes after every story and field, so the listener can take it as the end of the page.
        if (listener != null) {
            listener.onFinished(false, false);
        }
        return null;
    }

    private Story newStory(JSONObject json) {
        // Only the MyStory type builds a MyStory; any other type, null included, builds a plain
        // Story.
        return storyType == BaseStory.StoryType.MyStory ? new MyStory(json) : new Story(json);
    }
}
