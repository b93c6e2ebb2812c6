/*
 * Parses an upload response into an image URL and pixel size. The first entries of the "Urls",
 * "Widths" and "Heights" arrays are used, and any missing or unusable value makes the whole parse
 * return null.
 */
package wp.wattpad.create.upload;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public class UploadedImage {
    private final String url;
    private final int width;
    private final int height;

    private UploadedImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null for a missing or empty "Urls" array, a null first URL, or a width or height
     * below 1. For example, {"Urls":["u"],"Widths":[640],"Heights":[0]} fails on the height.
     */
    public static UploadedImage fromJson(JSONObject object) {
        JSONArray urls = JsonUtils.getJsonArrayOrDefault(object, "Urls", (JSONArray) null);
        if (urls != null && urls.length() != 0) {
            String url = JsonUtils.getStringOrDefault(urls, 0, (String) null);
            if (url == null) {
                return null;
            }
            int width = getFirstInt(object, "Widths");
            // The -1 from getFirstInt for a missing array is caught here, along with zero or
            // negative sizes.
            if (width < 1) {
                return null;
            }
            int height = getFirstInt(object, "Heights");
            if (height < 1) {
                return null;
            }
            return new UploadedImage(url, width, height);
        }
        return null;
    }

    // First entry of the int array under the key, or -1
    private static int getFirstInt(JSONObject object, String key) {
        JSONArray array = JsonUtils.getJsonArrayOrDefault(object, key, (JSONArray) null);
        if (array != null && array.length() != 0) {
            // A first entry that cannot be read as an int also gives -1.
            return JsonUtils.getIntOrDefault(array, 0, -1);
        }
        return -1;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
