package wp.wattpad.reader.comment.data.network.parsers;

import io.b.d.description;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.reader.comment.data.network.models.ParagraphCommentCount;
import wp.wattpad.util.JsonUtils;

public class ParagraphCommentCountsParser implements description {
    @Override // io.b.d.description
    public Object apply(Object obj) {
        return parse((JSONObject) obj);
    }

    /**
     * Unlike the comments page, a missing "paragraphs" array gives an empty list rather than an
     * exception.
     */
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
                // Entries without an id are skipped, and a missing commentCount is read as 0.
                if (paragraphId != null) {
                    counts.add(new ParagraphCommentCount(paragraphId, JsonUtils.getIntOrDefault(paragraphJson, "commentCount", 0)));
                }
            }
        }
        return counts;
    }
}
