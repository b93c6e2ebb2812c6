package wp.wattpad.offline.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Turns the offline package API's JSON into an [OfflinePackageResponse]: "ready" holds
 * {"id", "comments"} objects, "pending" part ids and "interval" the seconds to wait before asking
 * again for the pending ones. Ready entries without a valid comments URL are skipped.
 */
public class OfflinePackageParser {

    public OfflinePackageResponse apiResponse(JSONObject json) {
        List<OfflinePackageLocations> ready = new ArrayList<>();
        JSONArray readyArray = json.optJSONArray("ready");
        for (int i = 0; readyArray != null && i < readyArray.length(); i++) {
            JSONObject item = readyArray.optJSONObject(i);
            HttpUrl comments = item == null ? null : HttpUrl.parse(item.optString("comments"));
            if (comments != null && item.has("id")) {
                ready.add(new OfflinePackageLocations(item.optString("id"), comments));
            }
        }
        List<String> pending = new ArrayList<>();
        JSONArray pendingArray = json.optJSONArray("pending");
        for (int i = 0; pendingArray != null && i < pendingArray.length(); i++) {
            pending.add(pendingArray.optString(i));
        }
        return new OfflinePackageResponse(ready, pending, json.optLong("interval", 0L));
    }
}
