/*
 * Turns one ad JSON object into an Ad by reading five required strings, an optional
 * "thirdPartyTracking" object and an "events" array. If any required string is absent, parse
 * returns null and builds nothing. Otherwise it collects the impression and click URLs through
 * addUrls and folds the events into an ordered event-to-URL map. Any exception thrown while
 * reading is rethrown unchanged through sneakyThrow rather than being turned into a null result.
 */
package wp.wattpad.ads.adzerk.properties;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.adzerk.AdzerkEvent;
import wp.wattpad.util.JsonUtils;

public class AdParser {
    /**
     * Parses the returned adzerk properties.
     *
     * @param json A {@link JSONObject} object to parse.
     * @return A {@link Ad} object or null if the inputted json object
     * is a null or doesn't have the necessary data.
     */
    public Ad parse(JSONObject json) {
        try {
            String campaignId = JsonUtils.getStringOrDefault(json, "campaignId", null);
            String flightId = JsonUtils.getStringOrDefault(json, "flightId", null);
            String creativeId = JsonUtils.getStringOrDefault(json, "creativeId", null);
            String impressionUrl = JsonUtils.getStringOrDefault(json, "impressionUrl", null);
            String clickUrl = JsonUtils.getStringOrDefault(json, "clickUrl", null);

            // The tracking object is optional and the two arrays default to null; addUrls treats a
            // null array as having no extra URLs.
            JSONObject thirdPartyTracking = JsonUtils.getJsonObjectOrDefault(json, "thirdPartyTracking", null);
            JSONArray impressionUrls = JsonUtils.getJsonArrayOrDefault(thirdPartyTracking, "impressionUrls", null);
            JSONArray clickUrls = JsonUtils.getJsonArrayOrDefault(thirdPartyTracking, "clickUrls", null);

            JSONArray eventsJson = JsonUtils.getJsonArrayOrDefault(json, "events", new JSONArray());

            // All of the required parameters exist.
            if (campaignId != null && flightId != null && creativeId != null && impressionUrl != null
                && clickUrl != null) {

                // Each LinkedHashSet keeps the required URL first, followed by the third-party
                // URLs in array order, and drops any duplicates. For example, impressionUrl "a"
                // with impressionUrls ["b","a"] gives {a, b}.
                Set<String> impressionUrlsSet = new LinkedHashSet<>();
                impressionUrlsSet.add(impressionUrl);
                addUrls(impressionUrls, impressionUrlsSet);

                Set<String> clickUrlsSet = new LinkedHashSet<>();
                clickUrlsSet.add(clickUrl);
                addUrls(clickUrls, clickUrlsSet);

                List<JSONObject> eventsJsonList = new ArrayList<>();
                // This walks indices 0 to length-1. The getJSONObject call from org.json throws
                // JSONException when an element is not an object, and that exception leaves parse
                // through the catch below.
                for (int i : RangesKt.until(0, eventsJson.length())) {
                    JSONObject eventJson = eventsJson.getJSONObject(i);
                    if (eventJson != null) {
                        eventsJsonList.add(eventJson);
                    }
                }

                Iterable<JSONObject> iterable = (Iterable<JSONObject>) eventsJsonList;
                Collection<Pair<AdzerkEvent, String>> list = new ArrayList<>();
                Iterator<JSONObject> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    JSONObject eventJson = iterator.next();
                    // An event with no "id" falls back to Integer.MAX_VALUE before lookup. A pair
                    // is kept only when fromId returns an event and "url" is present.
                    int id = JsonUtils.getIntOrDefault(eventJson, "id", Integer.MAX_VALUE);
                    AdzerkEvent event = AdzerkEvent.Companion.fromId(id);
                    String url = JsonUtils.getStringOrDefault(eventJson, "url", null);
                    Pair<AdzerkEvent, String> pairOrNull = event != null && url != null ? TuplesKt.to(event, url) : null;
                    if (pairOrNull != null) {
                        list.add(pairOrNull);
                    }
                }

                Iterable<Pair<AdzerkEvent, String>> iterable2 = (Iterable<Pair<AdzerkEvent, String>>) list;
                // The list is a Collection, so its real size is used. For a handful of events the
                // computed capacity falls below 16 and is raised to 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                if (capacity < 16) {
                    capacity = 16;
                }

                Map<AdzerkEvent, String> destination2 = new LinkedHashMap<>(capacity);
                Iterator<Pair<AdzerkEvent, String>> iterator2 = iterable2.iterator();
                while (iterator2.hasNext()) {
                    Pair<AdzerkEvent, String> it = iterator2.next();
                    // If two events share an id, the later URL overwrites the earlier one, while
                    // the key keeps its first insertion position.
                    destination2.put(it.getFirst(), it.getSecond());
                }

                return new Ad(campaignId, flightId, creativeId, destination2, impressionUrlsSet,
                    clickUrlsSet);
            }

            return null;
        } catch (Throwable throwable) {
            // sneakyThrow always throws; its return type only lets this line be written as a throw
            // statement.
            throw sneakyThrow(throwable);
        }
    }

    private void addUrls(JSONArray urlsJsonArray, Collection<String> urlsCollection) {
        if (urlsJsonArray == null) {
            return;
        }

        // Elements that are absent or not read as strings come back as null and are skipped.
        for (int i = 0, size = urlsJsonArray.length(); i < size; i++) {
            String url = JsonUtils.getStringOrDefault(urlsJsonArray, i, null);
            if (url != null) {
                urlsCollection.add(url);
            }
        }
    }

    /**
     * Rethrows the given throwable, including checked exceptions such as JSONException,
     * without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original throwable, checked or not, propagates
        // unchanged.
        throw (T) throwable;
    }
}
