/*
 * Fetches autocomplete suggestions for a search query when called. The query is URL-encoded as
 * UTF-8 and inserted into the autocomplete URL. The request then runs through the search API's
 * network client with a converter that reads a JSON array and turns it into AutocompleteResult
 * objects. A null response becomes an empty list.
 */
package wp.wattpad.discover.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.EmptyList;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.discover.search.model.AutocompleteResult;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

final class AutocompleteCallable<V> implements Callable<List<AutocompleteResult>> {
    final SearchApi api;
    final String query;

    AutocompleteCallable(SearchApi api, String query) {
        this.api = api;
        this.query = query;
    }

    @Override
    public final List<AutocompleteResult> call() throws UnsupportedEncodingException {
        // Encoding happens before the URL is built; for example, "my story" becomes "my+story".
        String tagName = URLEncoder.encode(this.query, "UTF-8");
        HttpUrl queryUrl = HttpUrl.get(UrlManager.getAutocompleteV4Url("query", tagName));
        List<AutocompleteResult> searchResults = (List) SearchApi.getNetworkClient(this.api).execute(new Request.Builder().url(queryUrl).build(), new FunctionConverter(SearchApi.getJsonArrayConverter(this.api), new ParseAutocompleteResultsFunction(SearchApi.getParser(this.api))));
        // Callers get an empty list instead of null when the request or the conversion yields
        // nothing.
        return searchResults == null ? (List) EmptyList.INSTANCE : searchResults;
    }
}
