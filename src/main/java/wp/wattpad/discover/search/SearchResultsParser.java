package wp.wattpad.discover.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.discover.search.model.StorySearchResultBundle;
import wp.wattpad.discover.search.model.promoted.PromotedStory;
import wp.wattpad.discover.search.model.promoted.PromotedStoryParser;
import wp.wattpad.util.JsonUtils;

/**
 * Reads the web API's search answers. The other result kinds are read by their parse functions.
 */
public class SearchResultsParser {
    private final PromotedStoryParser promotedStoryParser;

    public SearchResultsParser(PromotedStoryParser promotedStoryParser) {
        this.promotedStoryParser = promotedStoryParser;
    }

    /**
     * A page of {"stories", "nextUrl", "tags"}; entries that are not objects or strings are
     * skipped, and a missing array counts as empty.
     */
    public StorySearchResultBundle parseStorySearchResults(JSONObject json) {
        JSONArray storyArray = JsonUtils.getJsonArrayOrDefault(json, "stories", new JSONArray());
        List<PromotedStory> stories = new ArrayList<>();
        for (int i = 0; i < storyArray.length(); i++) {
            PromotedStory story = promotedStoryParser.parse(JsonUtils.getJsonObjectOrDefault(storyArray, i, null));
            if (story != null) {
                stories.add(story);
            }
        }
        JSONArray tagArray = JsonUtils.getJsonArrayOrDefault(json, "tags", new JSONArray());
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tagArray.length(); i++) {
            String tag = JsonUtils.getStringOrDefault(tagArray, i, null);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return new StorySearchResultBundle(stories, JsonUtils.getStringOrDefault(json, "nextUrl", null), tags);
    }
}
