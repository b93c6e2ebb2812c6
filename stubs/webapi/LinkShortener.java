package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stand-in for the link shortener's expand API (GET api-ssl.bitly.com/v3/expand?shortUrl=...),
 * which the app asks to expand its short links (UrlUtils.unshortenUrl). WebApiServer serves it at
 * the web API's address, where the app's storyapp.api setting sends the shortener's host too. It
 * holds the short links of its seed table (seed.json "shortLinks": short link without its scheme,
 * to the long link) and expands those; any other link it refuses, with status_code 404 in the
 * answer as the shortener does.
 */
final class LinkShortener {
    private final Map<String, String> links = new HashMap<>();

    LinkShortener(JsonObject table) {
        for (Entry<String, JsonElement> link : table.entrySet()) {
            links.put(link.getKey(), link.getValue().getAsString());
        }
    }

    JsonObject expand(String shortUrl) {
        String longUrl = shortUrl == null ? null : links.get(shortUrl.replaceFirst("^https?://", ""));
        JsonObject answer = new JsonObject();
        if (longUrl == null) {
            answer.addProperty("status_code", 404);
            answer.addProperty("status_txt", "NOT_FOUND");
            return answer;
        }
        JsonObject link = new JsonObject();
        link.addProperty("short_url", shortUrl);
        link.addProperty("long_url", longUrl);
        JsonArray expand = new JsonArray();
        expand.add(link);
        JsonObject data = new JsonObject();
        data.add("expand", expand);
        answer.addProperty("status_code", 200);
        answer.addProperty("status_txt", "OK");
        answer.add("data", data);
        return answer;
    }
}
