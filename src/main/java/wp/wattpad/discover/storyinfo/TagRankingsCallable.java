/*
 * Builds the story details URL limited to the tagRankings field and runs a GET through the
 * fetcher's connection utils, expecting a JSON object. Each object in the returned tagRankings
 * array becomes a TagRanking tied to the story id.
 */
package wp.wattpad.discover.storyinfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Asks the web API for a story's "tagRankings" and reads them in the server's order; a story
 * without rankings gives an empty list.
 */
final class TagRankingsCallable implements Callable<List<TagRanking>> {
    final TagRankingsFetcher fetcher;
    final String storyId;

    TagRankingsCallable(TagRankingsFetcher fetcher, String storyId) {
        this.fetcher = fetcher;
        this.storyId = storyId;
    }

    @Override
    public List<TagRanking> call() {
        // Adds fields=tagRankings to the details URL, so the request asks for that one field only.
        String url = UrlUtils.addQueryParams(UrlManager.getStoryDetailsUrl(storyId), Collections.singletonMap("fields", "tagRankings"));
        JSONObject story = (JSONObject) TagRankingsFetcher.getConnectionUtils(fetcher).executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        // When the field is absent, the default empty array is used, so the loop does nothing and
        // an empty list is returned.
        JSONArray rankings = JsonUtils.getJsonArrayOrDefault(story, "tagRankings", new JSONArray());
        List<TagRanking> result = new ArrayList<>();
        for (int i = 0; i < rankings.length(); i++) {
            // An entry that yields null is skipped, so the result can be shorter than the array.
            // For example, three entries with one null give two rankings.
            JSONObject ranking = JsonUtils.getJsonObjectOrDefault(rankings, i, null);
            if (ranking != null) {
                result.add(new TagRanking(storyId, ranking));
            }
        }
        return result;
    }
}
