/*
 * Performs a story search request when called. The query string is parsed as the full URL, and the
 * JSON object response is handed to the bound parser through ParseStorySearchResultsFunction. A
 * null result is replaced with an empty StorySearchResultBundle. Unlike the profile search, this
 * class checks the URL with HttpUrl.parse followed by an explicit null check.
 */
package wp.wattpad.discover.search;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.discover.search.model.StorySearchResultBundle;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

final class StorySearchCallable<V> implements Callable<StorySearchResultBundle> {
    final SearchApi api;
    final String query;

    StorySearchCallable(SearchApi api, String query) {
        this.api = api;
        this.query = query;
    }

    @Override
    public final StorySearchResultBundle call() {
        ConnectionUtils client = SearchApi.getNetworkClient(this.api);
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl queryUrl = HttpUrl.parse(this.query);
        // HttpUrl.parse returns null for an invalid URL; the Kotlin intrinsic then throws a
        // NullPointerException before any request is made.
        if (queryUrl == null) {
            Intrinsics.throwNpe();
        }
        StorySearchResultBundle searchResults = (StorySearchResultBundle) client.execute(requestBuilder.url(queryUrl).build(), new FunctionConverter(SearchApi.getJsonObjectConverter(this.api), new ParseStorySearchResultsFunction(SearchApi.getParser(this.api))));
        // The fallback bundle has empty lists in its first and third positions and null in its
        // second.
        return searchResults == null ? new StorySearchResultBundle((List) EmptyList.INSTANCE, null, (List) EmptyList.INSTANCE) : searchResults;
    }
}
