/*
 * Reads the "paragraphs" array of a response into per-paragraph comment counts in array order, and
 * returns an empty list when the array is absent.
 */
package wp.wattpad.reader.comment.data.network.parsers;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.reader.comment.data.network.models.ParagraphCommentCount;
import wp.wattpad.util.JsonUtils;

public class ParagraphCommentCountsParser implements Function<JSONObject, List<ParagraphCommentCount>> {
    @Override
    public List<ParagraphCommentCount> apply(JSONObject obj) {
        return parse(obj);
    }

    public List<ParagraphCommentCount> parse(JSONObject json) {
        ArrayList counts = new ArrayList();
        JSONArray paragraphsJson = JsonUtils.getJsonArrayOrDefault(json, "paragraphs", (JSONArray) null);
        if (paragraphsJson == null) {
            return counts;
        }
        for (int i = 0; i < paragraphsJson.length(); i++) {
            JSONObject paragraphJson = JsonUtils.getJsonObjectOrDefault(paragraphsJson, i, (JSONObject) null);
            if (paragraphJson != null) {
                String paragraphId = JsonUtils.getStringOrDefault(paragraphJson, "id", (String) null);
                // Paragraphs without an id are skipped, and a missing commentCount becomes 0, so
                // {"id":"p1"} yields a count of 0 for "p1".
                if (paragraphId != null) {
                    counts.add(new ParagraphCommentCount(paragraphId, JsonUtils.getIntOrDefault(paragraphJson, "commentCount", 0)));
                }
            }
        }
        return counts;
    }
}
