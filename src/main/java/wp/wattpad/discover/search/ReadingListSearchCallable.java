/*
 * Fetches one page of reading list search results from an already built URL and parses the JSON
 * object response into the lists and the next page URL. When the client returns null, callers
 * receive an empty list paired with a null next URL, which means there are no further pages.
 */
package wp.wattpad.discover.search;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.EmptyList;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

final class ReadingListSearchCallable<V> implements Callable<Pair<List<ReadingList>, HttpUrl>> {
    final SearchApi api;
    final HttpUrl queryUrl;

    ReadingListSearchCallable(SearchApi api, HttpUrl queryUrl) {
        this.api = api;
        this.queryUrl = queryUrl;
    }

    @Override
    public final Pair<List<ReadingList>, HttpUrl> call() {
        // Uses the JSON object converter rather than the array one because the parse function
        // reads the lists and the paging URL from an object.
        Pair<List<ReadingList>, HttpUrl> searchResults = (Pair) SearchApi.getNetworkClient(this.api).execute(new Request.Builder().url(this.queryUrl).build(), new FunctionConverter(SearchApi.getJsonObjectConverter(this.api), new ParseReadingListSearchResultsFunction(SearchApi.getParser(this.api))));
        return searchResults == null ? TuplesKt.to((List) EmptyList.INSTANCE, null) : searchResults;
    }
}
