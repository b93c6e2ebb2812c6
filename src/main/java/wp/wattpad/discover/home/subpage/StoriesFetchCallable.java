/*
 * Loads the next page of stories for a subpage loader and advances the loader's paging cursor.
 * call() requests the loader's current next URL and reads the "nextUrl" and "stories" fields from
 * the JSON reply. It hands the array to StorySubpageLoader.parseStories, stores the new next URL
 * back on the loader, and returns the stories paired with that URL.
 */
package wp.wattpad.discover.home.subpage;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.TuplesKt;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wattpad.util.network.connection.parsers.ResponseParser;

final class StoriesFetchCallable<V>
    implements Callable
{

    StoriesFetchCallable(StorySubpageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public Object call()
    {
        ConnectionUtils connectionUtils = StorySubpageLoader.getConnectionUtils(loader);
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl url = loader.getNextUrl();
        JSONObject jsonobject = (JSONObject)connectionUtils.execute(requestBuilder.url(url).build(), (ResponseParser)new JsonObjectParser());
        String nextUrl = JsonUtils.getStringOrDefault(jsonobject, "nextUrl", (String)null);
        JSONArray jsonarray = JsonUtils.getJsonArrayOrDefault(jsonobject, "stories", (JSONArray)null);
        // A reply with no "stories" array is parsed as an empty one, so the loader still gets a
        // list, just of size zero.
        List list = StorySubpageLoader.parseStories(loader, jsonarray == null ? new JSONArray() : jsonarray);
        Logger.log(StorySubpageLog.getTag(), LogCategory.OTHER, "Retrieved " + list.size() + " stories with nextUrl = " + nextUrl);
        // An empty or missing nextUrl means there are no further pages
        StorySubpageLoader.setNextUrl(loader, nextUrl != null && nextUrl.length() != 0 ? HttpUrl.parse(nextUrl) : null);
        // The URL is read back after setNextUrl, so the second half of the pair is null once there
        // is no next page; this pair is the shape StoriesObserver.showStories casts the result to.
        return TuplesKt.to(list, loader.getNextUrl());
    }

    final StorySubpageLoader loader;
}
